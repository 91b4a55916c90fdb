package com.belvilor.smartpark.ui.module.alarms.callback;

/**
 * 分页加载结果回调
 */
public interface AlarmPageCallback
{
    /**
     * 一页加载结束
     *
     * @param noMoreData true when the last page has been reached, so no further page is asked for
     */
    void onLoadEnd(boolean noMoreData);
}
