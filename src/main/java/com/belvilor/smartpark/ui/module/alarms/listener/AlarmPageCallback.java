package com.belvilor.smartpark.ui.module.alarms.listener;

/**
 * 数据加载结束的回调（成功或失败都会回调）
 */
public interface AlarmPageCallback {

    void onLoadFinished(boolean success);
}
