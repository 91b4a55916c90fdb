package com.belvilor.app.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * Holds a ListView or GridViewWithHeaderAndFooter (its child in the layout) and asks its
 * {@link LoadMoreHandler} for the next page when the list's end comes into view (or the footer is
 * clicked). Nothing is asked before a finished load reports that more may follow, while a load
 * runs, or (automatically) after a failed one.
 */
public class LoadMoreView extends LinearLayout implements LoadMoreLayout {

    private AbsListView listView;

    private View footerView;

    private LoadMoreUIHandler uiHandler;

    private LoadMoreHandler loadMoreHandler;

    private boolean autoLoadMore = true;

    private boolean loading = false;

    private boolean hasMore = false;

    private boolean failed = false;

    public LoadMoreView(Context context) {
        super(context);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && listView == null; i++) {
            if (getChildAt(i) instanceof AbsListView) {
                listView = (AbsListView) getChildAt(i);
            }
        }
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    if (autoLoadMore && !failed && visible > 0 && first + visible >= total) {
                        tryLoadMore();
                    }
                }
            });
        }
    }

    /** Puts the default footer ({@link LoadMoreFooter}) at the end of the list. */
    public void useDefaultFooter() {
        LoadMoreFooter footer = new LoadMoreFooter(getContext());
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    /** Sets the footer view at the end of the list (null removes it); a click on it loads more. */
    public void setLoadMoreView(View view) {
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
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(view);
        } else if (listView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) listView).addFooterView(view);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                failed = false;
                tryLoadMore();
            }
        });
    }

    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /** Ends the current load: empty when it gave nothing, hasMore when another page may follow. */
    public void loadMoreFinish(boolean empty, boolean hasMore) {
        loading = false;
        failed = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(empty, hasMore);
        }
    }

    /** Ends the current load as failed; more is loaded again only when the footer is clicked. */
    public void loadMoreError(int errorCode, String message) {
        loading = false;
        failed = true;
        if (uiHandler != null) {
            uiHandler.onLoadError(errorCode, message);
        }
    }

    /** Marks the list as complete: nothing more is loaded. */
    public void showNoMore() {
        hasMore = false;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(false, false);
        }
    }

    @Override
    public void setLoadMoreState(boolean empty, boolean hasMore) {
        loadMoreFinish(empty, hasMore);
    }

    private void tryLoadMore() {
        if (loading || !hasMore || loadMoreHandler == null) {
            return;
        }
        loading = true;
        if (uiHandler != null) {
            uiHandler.onLoading();
        }
        loadMoreHandler.onLoadMore(this);
    }
}
