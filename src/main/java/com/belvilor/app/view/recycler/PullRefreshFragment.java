/*
 * Base fragment that sets up a pull-to-refresh frame and a header/footer recycler view from the
 * fragment_recycler_refresh layout, and registers itself as both the pull handler and the
 * load-more handler. The pull frame is optional: if the layout lacks it, refreshLayout stays null
 * and scrollToTopAndRefresh calls onRefreshBegin directly. Subclasses supply the actual refresh in
 * onRefreshBegin and an adapter derived from HeaderInflaterHolder.
 */
package com.belvilor.app.view.recycler;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvilor.app.core.base.BaseFragment;
import com.belvilor.app.view.loadmore.LoadMoreHandler;
import com.belvilor.app.view.widget.HeaderFooterRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import com.belvilor.smartpark.R;
import sdk.cloud.common.log.Logger;
import com.belvilor.smartpark.utils.DensityUtils;

/**
 * 下拉刷新+上拉加载+recycler结合的摩板
 * <p>
 * 子类需要实现自身的刷新操作
 *
 */
public abstract class PullRefreshFragment extends BaseFragment
    implements PtrHandler, LoadMoreHandler {
    protected PtrFrameLayout refreshLayout;

    protected HeaderFooterRecyclerView recyclerView;

    protected void initHeader(@NonNull HeaderFooterRecyclerView recyclerView) {
        // The default header setup only calls setup(); subclasses may override it to add their own
        // headers.
        recyclerView.setup();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        refreshLayout = (PtrFrameLayout) view.findViewById(R.id.layout_ptr_frame);
        if (refreshLayout != null) {
            DensityUtils.setupPtrHeader(getActivity(), refreshLayout);
            refreshLayout.setPtrHandler(this);
        }

        // Unlike the pull frame, the recycler view is required: a layout without recycler_view
        // fails on the next line.
        recyclerView = (HeaderFooterRecyclerView) view.findViewById(R.id.recycler_view);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // 初始化header
        initHeader(recyclerView);

        // 加载更多操作
        recyclerView.setLoadMoreHandler(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recycler_refresh;
    }

    /***
     * 滚动并且触发刷新
     */
    public void scrollToTopAndRefresh() {
        Logger.trace();
        recyclerView.scrollToPosition(0);
        if (refreshLayout == null) {
            onRefreshBegin(null);
        } else {
            // autoRefresh is posted to run 100 ms later through the frame's message queue rather
            // than being called directly after the scroll.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh(true);
                }
            }, 100);
        }
    }

    /**
     * check the ability of refresh
     *
     * @return true if it is able to refresh, otherwise return false
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View contentView, View headerView) {
        // Pull-down is checked against recyclerView rather than the contentView argument, so it is
        // allowed only while the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, headerView);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

    }

    protected abstract class HeaderInflaterHolder extends HeaderFooterRecyclerView.HeaderAdapter {
        private LayoutInflater inflater;

        protected HeaderInflaterHolder() {
            // recyclerView is read when the adapter is constructed, so an adapter created before
            // initViews has set that field receives null.
            super(recyclerView);
        }

        public LayoutInflater getInflater() {
            // The inflater is created lazily from the activity on first use and then reused.
            if (inflater == null) {
                inflater = LayoutInflater.from(getActivity());
            }
            return inflater;
        }
    }
}
