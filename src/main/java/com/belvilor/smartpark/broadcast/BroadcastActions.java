/*
 * Defines the action strings for the app's local broadcasts as constants on an interface, so
 * senders and receivers can share one value when calling the broadcast helper's send and register
 * methods.
 */
package com.belvilor.smartpark.broadcast;

/**
 * 本地广播 ACTION 定义
 *
 */
public interface BroadcastActions {
    String TAB_TIP_ACTION = "com.belvilor.product.UI_ACTION_TAB_TIP";

    /**
     * 设备列表改变广播
     */
    String DEVICE_LIST_CHANGED_ACTION = "com.belvilor.product.DEVICE_LIST_CHANGED_ACTION";

    /**
     * 摄像头状态改变广播
     */
    String CAMERA_STATUS_CHANGED_ACTION = "com.belvilor.product.CAMERA_STATUS_CHANGED_ACTION";

    /**
     * 连接状态改变广播
     */
    String EVENT_CONNECTION_CHANGED_ACTION = "com.belvilor.product.EVENT_CONNECTION_CHANGED";

    /**
     * VOD信息更新广播
     */
    String VOD_INFORMATION_UPDATE_ACTION = "com.belvilor.product.VOD_ACTION_INFORMATION_UPDATE";

    /**
     * VOD上传完成广播
     */
    String VOD_UPLOAD_FINISH_ACTION = "com.belvilor.product.VOD_ACTION_UPLOAD_FINISH";

    /**
     * VIP状态更改广播
     */
    String VIP_STATUS_UPDATE_ACTION = "com.belvilor.product.VIP_ACTION_STATUS_UPDATE";
}
