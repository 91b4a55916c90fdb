/*
 * Lets the user mark frequently used alarm types in a grid and stores the marked names as one
 * delimited string in PreferenceStore. onIntentReceived captures the context, reads the saved
 * names and builds the item list from AlarmTypeManager's regular and AI maps, marking saved names
 * as selected. onViewCreated then hands that same list to the adapter, so it relies on
 * onIntentReceived having run first. Taps only flip flags in memory. The confirm view writes the
 * selection, reports RESULT_OK when it changed, and finishes the activity either way.
 */
package com.belvilor.smartpark.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.utils.DensityUtils;

import sdk.core.platform.manager.AlarmTypeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 常用报警列表
 */
public class AlarmTypeSelectFragment extends LoadableFragment {

    // 已选择
    public static final String SELECTED_DATA_KEY = "user_save_select_data";
    // 分隔符
    public static final String ITEM_SEPARATOR = "<belvilor_interval>";

    private GridView gridView;
    /**
     * Set from getActivity in onIntentReceived and used for preference init and the adapter's
     * inflater.
     */
    private Context context;
    private AlarmTypeAdapter adapter;
    private TextView confirmView;

    /**
     * 报警类型列表
     */
    private ArrayList<AlarmTypeItem> alarmTypes;
    /**
     * 上次已经选择的列表
     */
    private List<String> selectedTypes;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm_type_select;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Captured before the two loaders because loadSelectedTypes calls preStore.init with it.
        context = getActivity();
        // 加载已选择的报警类型
        loadSelectedTypes();
        // 封装列表数据
        buildAlarmTypeList();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        gridView = view.findViewById(R.id.fragment_alarm_type_select_grid);
        confirmView = view.findViewById(R.id.fragment_alarm_type_select_tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result Intent has no extras; the caller only learns that the stored
                // selection changed and has to read it from preferences.
                boolean commitSelection = commitSelection();
                if (commitSelection) {
                    Intent intent = new Intent();

                    getActivity().setResult(Activity.RESULT_OK, intent);
                }
                getActivity().finish();

            }
        });

        // The adapter holds the same list object, so toggling an item's flag below changes what
        // the grid redraws.
        adapter = new AlarmTypeAdapter(context, alarmTypes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the in-memory flag flips here; nothing is saved until confirm.
                alarmTypes.get(position).selected = !alarmTypes.get(position).selected;
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getTitleRes() {
        return R.string.module_alarm_often;
    }

    /**
     * 加载上次选择的报警类型
     */
    private void loadSelectedTypes() {

        PreferenceStore preStore = PreferenceStore.getInstance();
        preStore.init(context);
        String selectList = preStore.getString(SELECTED_DATA_KEY, "");
        if (TextUtils.isEmpty(selectList)) {
            selectedTypes = new ArrayList<String>();
        } else {
            // String.split drops the trailing empty piece left by the final separator, so
            // "A<belvilor_interval>B<belvilor_interval>" reads back as [A, B]; the resulting list
            // is fixed-size and is only read afterwards.
            selectedTypes = Arrays.asList(selectList.split(ITEM_SEPARATOR));
        }
    }

    /**
     * 保存用户选择的类型
     *
     * @param saveValue 保存值
     */
    private void saveSelectedTypes(String saveValue) {
        PreferenceStore preStore = PreferenceStore.getInstance();
        preStore.init(context);
        preStore.putString(SELECTED_DATA_KEY, saveValue);
    }

    /**
     * 提交当前选择
     *
     * @return 选择是否有变化
     */
    private boolean commitSelection() {

        List<String> currentSelectedTypes = new ArrayList<>();
        for (AlarmTypeItem type : alarmTypes) {
            if (type.selected) {
                currentSelectedTypes.add(type.name);
            }
        }

        // The lists are compared through toString, so order counts: saved [A, B] against current
        // [B, A] is a change, and so is a saved name that no longer appears in the grid.
        boolean changed = !currentSelectedTypes.toString().equals(selectedTypes.toString());
        if (changed) {

            if (currentSelectedTypes.isEmpty()) {
                // An empty value makes loadSelectedTypes start from an empty list next time.
                saveSelectedTypes("");
            } else {
                // Example: names A and B are saved as "A<belvilor_interval>B<belvilor_interval>".
                StringBuffer sb = new StringBuffer();
                for (String item : currentSelectedTypes) {
                    sb.append(item);
                    sb.append(ITEM_SEPARATOR);
                }
                saveSelectedTypes(sb.toString());
            }
        }
        return changed;
    }

    /**
     * 创建报警类型列表
     */
    private void buildAlarmTypeList() {
        alarmTypes = new ArrayList<>();

        // Regular types come first, then AI types, each in its map's own key order; a name present
        // in both maps yields two items.
        Map<String, Integer> alarmTypeMap = AlarmTypeManager.getInstance().getAlarmTypes();
        for (Iterator iterator = alarmTypeMap.keySet().iterator(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            AlarmTypeItem typeItem = new AlarmTypeItem();
            typeItem.name = name;
            typeItem.count = alarmTypeMap.get(name);
            typeItem.selected = false;
            alarmTypes.add(typeItem);
        }

        Map<String, Integer> aiAlarmTypeMap = AlarmTypeManager.getInstance().getAiAlarmTypes();
        for (Iterator iterator = aiAlarmTypeMap.keySet().iterator(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            AlarmTypeItem typeItem = new AlarmTypeItem();
            typeItem.name = name;
            typeItem.count = aiAlarmTypeMap.get(name);
            typeItem.selected = false;
            alarmTypes.add(typeItem);
        }

        // Saved names absent from both maps are ignored here.
        if (!selectedTypes.isEmpty()) {
            for (AlarmTypeItem type : alarmTypes) {
                if (selectedTypes.contains(type.name)) {
                    type.selected = true;
                }
            }
        }

    }

    /**
     * 报警类型
     */
    private class AlarmTypeAdapter extends BaseAdapter {
        private LayoutInflater inflater; //得到一个LayoutInfalter对象用来导入布局
        /**
         * Reassigned on every getView call and only meaningful within that call.
         */
        private AlarmTypeViewHolder currentHolder;

        private ArrayList<AlarmTypeItem> items;

        public AlarmTypeAdapter(Context context, ArrayList<AlarmTypeItem> itemList) {
            this.items = itemList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AlarmTypeItem getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup views) {
            AlarmTypeItem item = getItem(index);
            currentHolder = null;
            // Inflates a new cell only when there is no recycled view; a recycled view carries its
            // holder in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_fragment_alarm_type_select_grid, null);
                currentHolder = new AlarmTypeViewHolder();
                currentHolder.label = view
                        .findViewById(R.id.item_fragment_alarm_type_select_grid_tv);
                currentHolder.container = view
                        .findViewById(R.id.item_fragment_alarm_type_select_grid_ll);
                view.setTag(currentHolder);
            } else {
                currentHolder = (AlarmTypeViewHolder) view.getTag();
            }
            // TextView.setText with an int treats the value as a string resource id, so the map
            // value is shown as text through that resource and the name itself is not displayed.
            currentHolder.label.setText(item.count);
            // The selected state lets state-dependent styling in the layout show which types are
            // marked.
            currentHolder.label.setSelected(item.selected);

            // The alternating padding assumes items sit in a left and a right column. Even indexes
            // get 18dp outside and 9dp inside, odd ones the mirror: index 0 gets 18 left and 9
            // right, index 1 gets 9 left and 18 right.
            if (index % 2 == 0) {
                currentHolder.container.setPadding(DensityUtils.dp2px(18), DensityUtils.dp2px(5),
                        DensityUtils.dp2px(9), DensityUtils.dp2px(1));
            } else {
                currentHolder.container.setPadding(DensityUtils.dp2px(9), DensityUtils.dp2px(5),
                        DensityUtils.dp2px(18), DensityUtils.dp2px(1));
            }
            return view;
        }

        /**
         * 存放列表项控件句柄
         */
        private class AlarmTypeViewHolder {
            TextView label;
            LinearLayout container;
        }
    }

    /**
     * 报警类型 name -- 报警类型名称
     */
    private class AlarmTypeItem {
        /**
         * name is the key saved to and matched from preferences; count holds the map value passed
         * to setText; selected is the toggle state.
         */
        String name;
        int count;
        boolean selected;
    }
}
