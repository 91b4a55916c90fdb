package com.belvilor.app.view.loadmore;

/** Shows the load-more state at the end of a list (the footer). */
public interface LoadMoreUIHandler {

    void onLoading();

    void onLoadFinish(boolean empty, boolean hasMore);

    void onLoadError(int errorCode, String message);
}
