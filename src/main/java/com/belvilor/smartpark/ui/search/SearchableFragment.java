/*
 * Base for a search page built in code: a single-line input above a result list, both in a
 * vertical LinearLayout. Each edit calls onSearchTextChanged with the trimmed text, and list
 * clicks go to the subclass's onItemClick. The class only builds the View, and the host adds what
 * getView returns to its own layout.
 */
package com.belvilor.smartpark.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvilor.smartpark.base.BaseActivity;

/**
 * 搜索页面：一个输入框加一个结果列表，输入变化时回调onSearchTextChanged。
 * 由getView取得页面视图后放入宿主。
 */
public abstract class SearchableFragment implements AdapterView.OnItemClickListener {

    protected BaseActivity activity;

    private View view;

    public SearchableFragment(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract BaseAdapter getAdapter();

    protected abstract void onSearchTextChanged(String searchText);

    public View getView() {
        // The view is built once and cached, so getAdapter is asked only on the first call and
        // later calls return the same view.
        if (null == view) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);

            EditText input = new EditText(activity);
            input.setSingleLine(true);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every change, so clearing the input reports an empty string.
                    onSearchTextChanged(s.toString().trim());
                }
            });
            layout.addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ListView list = new ListView(activity);
            list.setAdapter(getAdapter());
            list.setOnItemClickListener(this);
            // Height 0 with weight 1 makes the list take the space left under the input.
            layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            view = layout;
        }
        return view;
    }
}
