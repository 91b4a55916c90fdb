/*
 * Shows list data in a grid that supports headers and footers. Subclasses can override the column
 * count, which defaults to two. The grid uses 5 dp spacing.
 */
package app.ui.fragment;

import android.view.View;

import com.belvilor.smartpark.R;
import app.net.request.bean.Entity;
import com.belvilor.smartpark.utils.DensityUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * list集合抽象Fragment
 * 
 */
public abstract class AbsGridFragment<T extends Entity> extends BaseListFragment<T, GridViewWithHeaderAndFooter> {

    protected int getNumColumns() {
        return DEFAULT_COLUMNS;
    }

    /**
     * 添加item头布局
     */
    @Override
    public View inflateHeader(int headerLayoutId) {
        View headView = View.inflate(getActivity(), headerLayoutId, null);

        listView.addHeaderView(headView);

        return headView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_abs_gridview;
    }

    @Override
    protected void setupListView(GridViewWithHeaderAndFooter lv) {
        // Columns and spacing are applied after the base setup. Padding of the same 5 dp is added
        // around the grid only when no header has been added by this point.
        super.setupListView(lv);
        int columns = getNumColumns();
        lv.setNumColumns(columns);

        int margin = DensityUtils.dpToPx(5f);
        lv.setHorizontalSpacing(margin);
        lv.setVerticalSpacing(margin);

        // 外层空白处设置
        if (lv.getHeaderViewCount() == 0) {
            lv.setPadding(margin, margin, margin, margin);
        }
    }

    private static final int DEFAULT_COLUMNS = 2;
}
