/*
 * Full-screen dialog that searches camera and group names for a keyword and lets the user pick a
 * match. setSource fixes the two collections to search and must be called before a search runs,
 * because SearchTask iterates both. Pressing search starts a SearchTask on a new thread, which
 * posts its matches to a Handler on the dialog's thread. A sequence number stamped on each task
 * lets only the latest search update the list. A tapped row is handed, as a Camera or a Group, to
 * the OnItemSelectListener.
 */
package com.belvilor.smartpark.browse;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.Camera;
import app.camera.Group;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.ui.module.device.DeviceIcons;
import com.belvilor.smartpark.utils.TextMatcher;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BrowseSearchDialog extends Dialog {
    private ImageView backButton;
    private EditText searchInput;
    private TextView searchButton;
    private EmptyView emptyView;
    private ListView resultList;
    private SearchResultAdapter resultAdapter;

    private OnItemSelectListener selectListener;
    private Context context;

    private List<Group> devices;
    private Collection<Camera> cameras;
    private TextMatcher textMatcher;

    /**
     * Last result list delivered to the handler, with matching cameras first and then matching
     * groups.
     */
    private List<Object> searchResults;
    /**
     * Incremented once per search when a SearchTask is built, and compared by the handler with the
     * message's arg1 so results from an earlier search are ignored. For example, search "gate"
     * (seq 1) and then "door" (seq 2). If the first thread finishes last, its arg1 of 1 no longer
     * equals 2, so it is dropped.
     */
    private int searchSeq;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * handleMessage runs on that thread and can touch the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 != searchSeq) {
                return;
            }
            searchResults = (List<Object>) msg.obj;
            if (searchResults != null && !searchResults.isEmpty()) {
                resultList.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.showRes(context, R.string.views_load_more_loaded_empty);
            }
            resultAdapter.setItems(searchResults);
            // emptyView is the in-progress view shown by the search click, so it is hidden for any
            // delivered result.
            emptyView.setVisibility(View.GONE);
        }
    };

    public BrowseSearchDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_Input_Fill);
        this.context = context;
        setContentView(R.layout.view_dialog_browse_search);
        textMatcher = new TextMatcher();
        // Back key and outside touches do not dismiss the dialog. The back button in the layout
        // calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * A null or empty argument falls back to the groups or devices held by GroupCache.
     */
    public void setSource(List<Group> devices, Collection<Camera> cameras) {
        if (devices != null && !devices.isEmpty()) {
            this.devices = devices;
        } else {
            this.devices = GroupCache.getInstance().getGroups();
        }

        if (cameras != null && !cameras.isEmpty()) {
            this.cameras = cameras;
        } else {
            this.cameras = GroupCache.getInstance().getDevices();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.view_dialog_browse_search_iv_back);
        searchInput = findViewById(R.id.view_dialog_browse_search_et_input);
        searchButton = findViewById(R.id.view_dialog_browse_search_tv_serach);
        emptyView = findViewById(R.id.view_dialog_browse_search_view_empty);
        resultList = findViewById(R.id.view_dialog_browse_search_list);
        emptyView.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        resultAdapter = new SearchResultAdapter(context);
        resultList.setAdapter(resultAdapter);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = searchInput.getText().toString();
                if (!StringUtils.isEmpty(keyWord)) {
                    // Shows the progress view and hides the old results before the background
                    // search starts. handleMessage reverses both.
                    emptyView.setVisibility(View.VISIBLE);
                    resultList.setVisibility(View.GONE);
                    new Thread(new SearchTask(keyWord)).start();
                } else {
                    // An empty keyword starts no thread; it only shows the enter-keyword prompt
                    // formatted with "...".
                    ToastUtils.showText(context,
                            context.getString(R.string.common_text_enter_pre, "..."));
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectListener != null) {
                    selectListener.onItemSelected(resultAdapter.getItem(position));
                }
            }
        });
    }

    private class SearchTask implements Runnable {
        private String keyWord;
        /**
         * Assigned when the task is constructed in the click handler, before its thread starts, so
         * the counter is bumped on the dialog's thread.
         */
        private final int seq = ++searchSeq;

        public SearchTask(String keyWord) {
            this.keyWord = keyWord;
        }

        @Override
        public void run() {
            // Each search fills its own list, which is handed to the handler with the message.
            List<Object> results = new ArrayList<>();
            // The click handler has already rejected empty keywords. This guard still yields an
            // empty list for the handler if one arrives.
            if (!StringUtils.isEmpty(keyWord)) {
                for (Camera camera : cameras) {
                    if (matches(camera.getName(), keyWord)) {
                        results.add(camera);
                    }
                }
                for (Group group : devices) {
                    if (matches(group.getName(), keyWord)) {
                        results.add(group);
                    }
                }
            }
            // what is 1, arg1 carries this task's sequence number and obj carries the result list.
            // The handler checks only arg1.
            handler.obtainMessage(1, seq, 0, results).sendToTarget();
        }
    }

    /**
     * Forwards to TextMatcher with the filter first and the text second, the reverse of this
     * method's own parameter order. The false flag is passed as is.
     */
    public boolean matches(String text, String filter) {
        return textMatcher.match(filter, text, false);
    }

    public void setOnSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    private class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<Object> items = new ArrayList<>();

        public SearchResultAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Only a non-empty list replaces the rows. Null or empty input leaves the current rows and
         * skips notifyDataSetChanged.
         */
        public void setItems(List<Object> items) {
            if (items != null && !items.isEmpty()) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through an ItemHolder stored as the view tag. Groups and cameras each get
         * their name and the DeviceIcons icon for their type.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Object item = getItem(position);
            ItemHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_browse_search_dialog_list, null);
                holder = new ItemHolder(view);
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            if (item instanceof Group) {
                Group group = (Group) item;
                holder.nameText.setText(group.getName());
                holder.icon.setImageResource(DeviceIcons.getGroupIcon(group));
            } else if (item instanceof Camera) {
                Camera camera = (Camera) item;
                holder.nameText.setText(camera.getName());
                holder.icon.setImageResource(DeviceIcons.getDeviceIcon(camera));
            }
            return view;
        }

        private class ItemHolder {
            ImageView icon;
            TextView nameText;

            public ItemHolder(View view) {
                this.icon = view.findViewById(R.id.item_browse_search_dialog_list_iv_icon);
                this.nameText = view.findViewById(R.id.item_browse_search_dialog_list_tv_name);
            }
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(Object item);
    }
}
