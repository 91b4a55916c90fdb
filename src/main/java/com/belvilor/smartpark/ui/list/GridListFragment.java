/*
 * Shows the base paged alarm list in a grid with header support. It inflates the grid layout,
 * applies the column count once the base list setup has run, and adds header views to the grid.
 */
package com.belvilor.smartpark.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvilor.smartpark.R;

import app.net.model.ApiModel;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public abstract class GridListFragment<T extends ApiModel> extends
        BaseListFragment<T, GridViewWithHeaderAndFooter> {

    private static final int COLUMN_COUNT = 2;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_abs_gridview, container, false);
    }


    @Override
    protected void setupListView(GridViewWithHeaderAndFooter listView) {
        super.setupListView(listView);
        // Columns are set after the base setup, which installs the empty view and click listener;
        // subclasses can change the count by overriding getColumnCount.
        listView.setNumColumns(getColumnCount());
    }

    @Override
    public View createHeaderView(int resId) {
        View view = View.inflate(getActivity(), resId, null);
        // Header rows added here are not subtracted by the base click handler, which adjusts
        // positions only for a ListView.
        listView.addHeaderView(view);
        return view;
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }
}
