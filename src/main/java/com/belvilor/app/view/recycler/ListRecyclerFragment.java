/*
 * Links a LoadableDataSource to a pull-to-refresh recycler list. Pulling down calls refresh and
 * reaching the end calls loadMore, and the source reports back through onDataLoaded, which closes
 * the refresh indicator, redraws the adapter and recomputes the load-more footer. Subclasses must
 * set adapter before initViews, which attaches it, and set dataSource for loading to happen.
 * Results from child activities go through parseResult and then either remove the row with the
 * same id or merge into it.
 */
package com.belvilor.app.view.recycler;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvilor.app.view.loadmore.LoadMoreLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

import sdk.cloud.common.log.Logger;
import app.core.entity.Identifiable;
import common.lib.core.model.MergeableItem;
import common.lib.core.model.ParsedItem;
import sdk.cloud.net.util.StringUtils;

/**
 * 列表视图界面, 子页面继承该类，列表项需要实现Identifiable和MergeableItem接口
 *
 */

public abstract class ListRecyclerFragment<T extends Identifiable & MergeableItem>
    extends PullRefreshFragment implements LoadableDataSource.DataLoadListener {

    public static final int REFRESH_DELAY_MS = 1200;

    protected HeaderInflaterHolder adapter;

    protected LoadableDataSource<T> dataSource;

    /**
     * Set by onPause and never cleared afterwards, so the first resume skips onResumeLoad and
     * every resume after any pause calls it.
     */
    private boolean paused = false;

    /** 最近一次加载的项目数量, 负数表示加载失败或不能再继续加载 */
    private int position;

    private void updateLoadMoreState() {
        if (dataSource == null || dataSource.size() < 0) {
            return;
        }

        if (position >= 0) {
            // Passes whether the last load returned nothing and whether it returned at least
            // getCount items; for example, with getCount 20, a load of 20 gives (false, true) and
            // a load of 7 gives (false, false).
            recyclerView.setLoadMoreState(position == 0, position >= dataSource.getCount());
        } else {
            // A negative count, set after a failed append, puts the footer into its -1 state with
            // an empty text.
            recyclerView.setLoadMoreState(-1, "");
        }
    }

    @Override
    public void onDataLoaded(LoadableDataSource source, boolean success, int position, boolean append) {
        // Callbacks that arrive while no data source is set are ignored entirely, including
        // closing the refresh indicator.
        if (dataSource == null) {
            return;
        }

        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

        if (success) {
            this.position = position;
            // The whole adapter is redrawn because a refresh may have replaced every row.
            adapter.notifyDataSetChanged();

            if (!append) {
                resetLoadMore();
                onListLoaded();
            }
        } else {
            // 加载更多时失败时，不再继续加载,防止继续加载失败
            if (append) {
                // A failed refresh leaves position as it was, so the footer keeps its previous
                // state.
                this.position = -1;
            }
        }

        updateLoadMoreState();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // attachTo needs both the adapter set by the subclass and the recyclerView assigned in
        // super.initViews.
        adapter.attachTo(recyclerView);

        // 更新状态
        updateLoadMoreState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (data != null) {
            handleActivityData(requestCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dataSource != null) {
            dataSource.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataSource != null && paused) {
            onResumeLoad();
        }
    }

    @Override
    protected void onContentShown() {
        super.onContentShown();

        if (dataSource != null) {
            // An empty source scrolls to the top and starts a refresh; a source that already holds
            // items only runs the onListLoaded hook.
            if (dataSource.size() == 0) {
                scrollToTopAndRefresh();
            } else {
                onListLoaded();
            }
        }
    }

    /**
     * 列表数据加载成功
     */
    protected void onListLoaded() {
        Logger.trace();
    }

    /**
     * 前后台切换时，重新加载列表数据
     */
    protected void onResumeLoad() {
        Logger.trace();
    }

    /**
     * 处理返回数据
     */
    protected void handleActivityData(int requestCode, Intent data) {
        Logger.trace();
        if (dataSource == null) {
            return;
        }

        String json = data.getStringExtra("data");
        // Payloads of five characters or fewer, or a missing extra, are dropped before parsing.
        if (StringUtils.length(json) <= 5) {
            return;
        }

        Identifiable presenter = parseResult(requestCode, json);

        if (presenter == null) {
            Logger.warn("you should generate published info to parse the return data");
            return;
        }

        String id = presenter.getId();

        int pos = dataSource.indexOfId(id);
        if (pos >= 0) {
            int type = data.getIntExtra("type", 0);
            // An extra type of -1 removes the row; any other value, 0 by default, merges the
            // returned fields into the existing item.
            if (type == -1) {
                T srcInfo = dataSource.removeItem(pos);
                // Adapter positions are offset by the header count, e.g. with one header the data
                // item at index 3 is adapter row 4.
                adapter.notifyItemRemoved(adapter.headerCount() + pos);
                onItemRemoved(srcInfo);
            } else {
                // 合并
                T srcInfo = dataSource.getItem(pos);
                srcInfo.merge(presenter);
                adapter.notifyItemChanged(adapter.headerCount() + pos);
            }
        }
    }

    /**
     * 从指定请求码解析记录
     *
     * @param requestCode 请求码
     * @param json 记录文本串
     * @return 已发布类对象
     */
    protected ParsedItem parseResult(final int requestCode, final String json) {
        // Returning null by default makes handleActivityData stop after logging a warning, so
        // subclasses override this to enable merging and removal.
        return null;
    }

    /**
     * 下拉刷新触发时执行
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Logger.trace();
        if (dataSource == null) {
            // Without a data source, the refresh indicator is closed at once.
            frame.refreshComplete();
        } else {
            dataSource.refresh();
        }
    }

    @Override
    public void onLoadMore(LoadMoreLayout layout) {
        if (dataSource == null) {
            // Without a data source, the footer is set with the same arguments resetLoadMore uses.
            layout.setLoadMoreState(true, false);
        } else {
            dataSource.loadMore();
        }
    }

    /**
     *
     * @param info 外部移除的项目
     */
    protected void onItemRemoved(T info) {
        Logger.trace();
    }

    /**
     * Clears the load-more footer after a full reload; updateLoadMoreState then sets it anew.
     */
    protected void resetLoadMore() {
        recyclerView.setLoadMoreState(true, false);
    }
}
