/*
 * Base view holder for list rows that stores the view type it was created for and runs the
 * initViews hook from its constructor, so subclasses can look up child views before any binding.
 */
package com.belvilor.app.view.recycler;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表每一个Item的抽象封装
 */
public abstract class BaseRecyclerHolder extends RecyclerView.ViewHolder{
    protected int viewType;

    public BaseRecyclerHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // initViews runs inside the super constructor call of any subclass, so the subclass's own
        // field initializers have not run yet when it executes.
        initViews(itemView);
    }

    protected final Context getContext() {
        return itemView.getContext();
    }

    protected final String getStringRes(int resId) {
        Context context = getContext();
        // Returns an empty string when no Context is available instead of failing.
        return context == null ? "" : context.getString(resId);
    }

    protected final String getStringFormatted(int resId, Object...data) {
        Context context = getContext();
        return context == null ? "" : context.getString(resId, data);
    }

    protected void initViews(View view) {
    }

}
