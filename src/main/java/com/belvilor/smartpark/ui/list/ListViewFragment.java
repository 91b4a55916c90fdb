/*
 * Shows the base paged alarm list in a ListView. It supplies the layout through getLayoutRes, adds
 * header rows, and sets the divider from a drawable or a resource id.
 */
package com.belvilor.smartpark.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvilor.smartpark.R;

import app.net.model.ApiModel;

public abstract class ListViewFragment<T extends ApiModel> extends
        BaseListFragment<T, ListView> {
    
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutRes(), container, false);
    }
    
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_abs_listview;
    }

    @Override
    public View createHeaderView(int resId) {
        View view = View.inflate(getActivity(), resId, null);
        // Each header added here shifts item positions, which the base click handler subtracts to
        // reach dataList indexes.
        listView.addHeaderView(view);
        return view;
    }

    public void setDividerRes(int resId) {
        // Resolves the drawable resource and passes it to setDivider3, which needs listView from
        // onCreateView.
        setDivider3(getResources().getDrawable(resId));
    }

    public void setDivider3(Drawable divider) {
        listView.setDivider(divider);
    }
}
