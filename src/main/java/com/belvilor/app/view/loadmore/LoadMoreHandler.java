package com.belvilor.app.view.loadmore;

/** Loads the next page when a list asks for more. */
public interface LoadMoreHandler {

    /**
     * @param layout the list asking; tell it the outcome through setLoadMoreState
     */
    void onLoadMore(LoadMoreLayout layout);
}
