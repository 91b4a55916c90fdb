package com.belvilor.smartpark.ui.module.alarms.callback;

/**
 * 分页加载结果回调；数据加载结束的回调（成功或失败都会回调）。
 * A page list (AlarmListPresenter) calls onLoadEnd, a one-shot load (AlarmStatistics) calls
 * onLoadFinished; an implementer overrides the one its loader calls.
 */
public interface AlarmPageCallback
{
    /**
     * 一页加载结束
     *
     * @param noMoreData true when the last page has been reached, so no further page is asked for
     */
    default void onLoadEnd(boolean noMoreData)
    {
    }

    /**
     * @param success 加载是否成功
     */
    default void onLoadFinished(boolean success)
    {
    }
}
