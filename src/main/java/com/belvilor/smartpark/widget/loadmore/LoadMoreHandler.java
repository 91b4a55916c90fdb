/*
 * The callback LoadMoreContainer runs once per load start, passing itself as the state.
 */
package com.belvilor.smartpark.widget.loadmore;

/**
 * 加载更多回调：列表滚到底部（或点击底部提示）时由 LoadMoreContainer 调用
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreState state);
}
