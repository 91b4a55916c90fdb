// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh, not served):
// only the members the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
