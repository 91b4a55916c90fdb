package com.belvilor.smartpark.alarm.view;

/**
 * 告警类型加载的回调（AlarmTypeManager -> 告警列表页）
 */
public interface AlarmView {

    /**
     * 告警分组加载结束
     *
     * @param state 是否成功
     */
    void onLoadFinished(boolean state);

    /**
     * 某分组的告警类型加载结束
     *
     * @param state 是否成功
     */
    void onTypesLoaded(boolean state);
}
