package com.belvilor.app.view.loadmore;

/** A list that loads more items as its end comes into view. */
public interface LoadMoreLayout {

    /**
     * Ends the current load.
     *
     * @param empty the load gave nothing
     * @param hasMore another page may follow
     */
    void setLoadMoreState(boolean empty, boolean hasMore);
}
