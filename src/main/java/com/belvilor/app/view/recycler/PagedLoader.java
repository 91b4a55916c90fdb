package com.belvilor.app.view.recycler;

/**
 * recycler分页数据加载器
 *
 */
public interface PagedLoader {
    /**
     * 记录数量
     */
    int getCount();

    /**
     * 刷新响应
     */
    void refresh();

    /**
     * 加载更多
     */
    void loadMore();

    /**
     * 停止数据加载
     */
    void stop();
}
