/*
 * Shows list data in a plain ListView that supports header views and a divider that can be
 * replaced.
 */
package app.ui.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;

import com.belvilor.smartpark.R;
import app.net.request.bean.Entity;

/**
 * list集合抽象Fragment
 * 
 */
public abstract class AbsListFragment<T extends Entity> extends BaseListFragment<T, ListView> {

    /**
     * 显示分割线
     */
    public void setDividerRes(final int resId) {
        // Loads the drawable from resources and applies it through setDivider2.
        setDivider2(getResources().getDrawable(resId));
    }

    public void setDivider2(Drawable drawable) {
        listView.setDivider(drawable);
    }

    /**
     * 添加item头布局
     */
    @Override
    public View inflateHeader(int headerLayoutId) {
        // The header is added to the ListView itself, so it is never part of items.
        View headView = View.inflate(getActivity(), headerLayoutId, null);

        listView.addHeaderView(headView);

        return headView;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_abs_listview;
    }

}
