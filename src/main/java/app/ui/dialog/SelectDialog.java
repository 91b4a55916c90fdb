/*
 * Shows a list of SelectItem entries in a centered dialog and marks the entry whose key matches
 * the selected one. Tapping an entry hands it to the listener and closes the dialog. A title set
 * before the dialog is created is held in a field and applied in onCreate, once the layout exists.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.DensityUtils;
import app.platform.common.model.base.SelectItem;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import java.util.List;

/**
 * 选择对话框
 * 
 */
public class SelectDialog<T extends SelectItem> extends AlertDialog {

    private List<T> items = null;
    /**
     * Compared with each row by key in getView. Setting it does not refresh rows already shown, so
     * the mark appears when rows are next bound.
     */
    private T selected = null;

    private OnItemSelectedListener<T> listener = null;

    /**
     * These hold a title given before the layout exists. initView applies the text if one was set,
     * and the resource id otherwise.
     */
    private CharSequence title;
    private int titleResId;

    public SelectDialog(Context context, List<T> list) {
        super(context, R.style.Dialog_Custom);
        this.items = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, so that setupList can find the list view by id.
        initView();
        setupList();
    }

    @Override
    public void setTitle(int titleId) {
        TextView titleView = (TextView) findViewById(R.id.dialog_title);

        // When the title view cannot be found yet, the id is stored and initView applies it later.
        if (titleView != null) {
            titleView.setText(titleId);

            return;
        }

        titleResId = titleId;
    }

    private void setupList() {
        ListView lv = (ListView) findViewById(R.id.lv_list);

        lv.setAdapter(new SelectAdapter());

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Only a valid position reaches the listener, but every click closes the dialog.
                if (pos >= 0 && pos < items.size()) {
                    SelectItem item = items.get(pos);
                    if (listener != null) {
                        listener.onItemSelected((T) item);
                    }
                }

                dismiss();
            }
        });
    }

    public void setListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setSelected(T selected) {
        this.selected = selected;
    }

    /**
     * 初始化布局View
     */
    private void initView() {
        setContentView(R.layout.dialog_select);

        getWindow().setGravity(Gravity.CENTER);

        View layout = findViewById(R.id.dialog_content_layout);

        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // The content is two thirds of the screen width; for example, 1080 px gives (int) 723.6 =
        // 723 px.
        layoutParams.width = (int) (DensityUtils.getScreenWidth() * 0.67f);
        layout.setLayoutParams(layoutParams);

        if (title != null) {
            setTitle(title);
        } else if (titleResId != 0) {
            setTitle(titleResId);
        }

    }

    @Override
    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.dialog_title);

        if (titleView != null) {
            titleView.setText(title);

            return;
        }

        this.title = title;
    }

    public interface OnItemSelectedListener<T> {

        void onItemSelected(T item);
    }

    private class SelectAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        SelectAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return CollectionUtils.size(items);
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            View view = convertView;
            
            // Rows are recycled, so a new row is inflated only when no convertView is passed in.
            if (view == null) {
                view = inflater.inflate(R.layout.dialog_select_item, parent, false);
            }

            T item = getItem(pos);

            ImageView imgView = (ImageView) view.findViewById(R.id.tv_select);

            TextView txtView = (TextView) view.findViewById(R.id.tv_text);
            txtView.setText(item.getValue());

            // Both the text and the icon get the selected state when the keys match; with no
            // selection, no row is marked.
            boolean isSelected =
                    selected != null && StringUtils.equals(item.getKey(), selected.getKey());

            txtView.setSelected(isSelected);
            imgView.setSelected(isSelected);


            return view;
        }

        @Override
        public T getItem(int postion) {
            return items.get(postion);
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }
    }
}
