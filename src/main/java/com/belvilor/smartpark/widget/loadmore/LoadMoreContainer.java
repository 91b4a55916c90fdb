/*
 * Wraps the first AbsListView child found after inflation and turns scrolling to the bottom into
 * paging. At the bottom, onReachBottom either starts a load through LoadMoreHandler or, with
 * autoLoadMore off, asks the UIHandler to show a tap-to-load hint. Three flags gate this: loading
 * blocks overlapping loads, hasMore starts false and is set by the caller, and loadError stops
 * automatic loading until the footer is tapped. Each load must end with finishLoadMore,
 * showLoadMoreError or stopLoading, or loading stays true and no later load can start.
 */
package com.belvilor.smartpark.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.DensityUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 加载更多容器：包住一个列表（ListView 或 GridViewWithHeaderAndFooter），列表滚到底部时调用
 * LoadMoreHandler，并在列表底部显示加载状态。
 * 首页结果到来（finishLoadMore）之前没有更多可加载。
 */
public class LoadMoreContainer extends LinearLayout implements LoadMoreState {

    /**
     * 底部加载状态的显示
     */
    public interface UIHandler {

        void onLoading();

        void onLoadFinish(boolean emptyResult, boolean hasMore);

        void onWaitToLoadMore();

        void onLoadError(String errorCode, String errorMessage);
    }

    /**
     * Set in onFinishInflate; when there is no AbsListView child it stays null, and
     * setLoadMoreView then does nothing.
     */
    private AbsListView listView;

    /**
     * The caller's own listener, forwarded from the wrapper, because the container occupies the
     * list's single OnScrollListener slot.
     */
    private AbsListView.OnScrollListener scrollListener;

    private LoadMoreHandler loadMoreHandler;

    private UIHandler uiHandler;

    private View footerView;

    /**
     * When this is false, reaching the bottom only shows the waiting hint, and the load starts on
     * a footer tap.
     */
    private boolean autoLoadMore = true;

    private boolean loading = false;

    /**
     * Because this starts false, nothing loads until the first finishLoadMore(..., true).
     */
    private boolean hasMore = false;

    private boolean loadError = false;

    public LoadMoreContainer(Context context) {
        super(context);
    }

    public LoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AbsListView child is used; any later ones are ignored.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
                break;
            }
        }
        if (listView == null) {
            return;
        }
        // This replaces any scroll listener already set on the list, so callers must register
        // theirs through the container's setOnScrollListener.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Bottom test: with 20 items and 10 visible starting at index 10, 10 + 10 >= 20,
                // so it fires. visibleItemCount > 0 skips passes with nothing shown. It fires on
                // every scroll callback at the bottom, and the loading flag turns the repeats into
                // no-ops.
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachBottom();
                }
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        this.loadMoreHandler = handler;
    }

    public void setLoadMoreUIHandler(UIHandler handler) {
        this.uiHandler = handler;
    }

    /**
     * 替换列表底部的视图；点击它会加载更多（出错后即重试）
     */
    public void setLoadMoreView(View view) {
        if (listView == null) {
            return;
        }
        // The old footer is removed first so only one is attached; passing null just removes it.
        if (footerView != null) {
            if (listView instanceof ListView) {
                ((ListView) listView).removeFooterView(footerView);
            } else if (listView instanceof GridViewWithHeaderAndFooter) {
                ((GridViewWithHeaderAndFooter) listView).removeFooterView(footerView);
            }
        }
        footerView = view;
        if (view == null) {
            return;
        }
        // The footer is added as non-selectable, so list item clicks do not cover it and its own
        // click listener handles taps.
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(view, null, false);
        } else if (listView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) listView).addFooterView(view, null, false);
        }
        // A tap clears loadError before loading, which makes it a retry after showLoadMoreError.
        // performLoadMore still ignores the tap while a load runs or when there are no more pages.
        view.setOnClickListener(v -> {
            loadError = false;
            performLoadMore();
        });
    }

    /**
     * 使用默认的文字底部
     */
    public void setupDefaultFooter() {
        // The single TextView is both the footer and the UIHandler, so state callbacks update the
        // footer text directly.
        FooterView footer = new FooterView(getContext());
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    /**
     * 一次加载结束
     *
     * @param emptyResult 本次结果为空
     * @param hasMore     还有更多数据
     */
    public void finishLoadMore(boolean emptyResult, boolean hasMore) {
        // Clearing loading here is what allows the next page to be requested.
        loading = false;
        loadError = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(emptyResult, hasMore);
        }
    }

    /**
     * 一次加载失败：不再自动加载，点击底部重试
     */
    public void showLoadMoreError(String errorCode, String errorMessage) {
        loading = false;
        // Only onReachBottom checks loadError, not performLoadMore, so a footer tap can still
        // start a retry.
        loadError = true;
        if (uiHandler != null) {
            uiHandler.onLoadError(errorCode, errorMessage);
        }
    }

    private void onReachBottom() {
        // Scrolling at the bottom is ignored after an error, or when the last finishLoadMore
        // reported no more pages.
        if (loadError || !hasMore) {
            return;
        }
        if (autoLoadMore) {
            performLoadMore();
        } else if (uiHandler != null) {
            uiHandler.onWaitToLoadMore();
        }
    }

    private void performLoadMore() {
        // Stops repeated bottom callbacks from starting parallel loads; hasMore is checked again
        // because footer taps arrive here directly.
        if (loading || !hasMore) {
            return;
        }
        // loading is set before the handler runs, so a finishLoadMore called synchronously inside
        // onLoadMore clears it correctly.
        loading = true;
        if (uiHandler != null) {
            uiHandler.onLoading();
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * 默认底部：一行文字
     */
    private static class FooterView extends TextView implements UIHandler {

        FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = DensityUtils.dp2px(12);
            setPadding(padding, padding, padding, padding);
            setTextColor(getResources().getColor(R.color.color_hint_text));
            // The footer stays hidden until the first state callback.
            setVisibility(GONE);
        }

        @Override
        public void onLoading() {
            setVisibility(VISIBLE);
            setText(R.string.load_more_loading);
        }

        @Override
        public void onLoadFinish(boolean emptyResult, boolean hasMore) {
            // Case order: with more pages it shows the tap hint, an empty final page hides the
            // footer, and a non-empty final page shows the no-more text.
            if (hasMore) {
                setVisibility(VISIBLE);
                setText(R.string.load_more_click);
            } else if (emptyResult) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                setText(R.string.load_more_no_more);
            }
        }

        @Override
        public void onWaitToLoadMore() {
            setVisibility(VISIBLE);
            setText(R.string.load_more_click);
        }

        @Override
        public void onLoadError(String errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            setText(R.string.load_more_error);
        }
    }

    /**
     * 结束进行中的加载，不改变是否还有更多
     */
    public void stopLoading() {
        // Unlike finishLoadMore, this leaves hasMore, loadError and the footer text unchanged.
        loading = false;
    }
}
