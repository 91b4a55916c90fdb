package com.belvilor.smartpark.widget.loadmore;

/**
 * 加载更多的状态，由 LoadMoreContainer 实现并交给 LoadMoreHandler
 */
public interface LoadMoreState {
}
