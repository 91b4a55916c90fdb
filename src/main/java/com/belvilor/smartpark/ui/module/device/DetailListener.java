/*
 * Callback that receives the camera whose detail view was requested from a list.
 */
package com.belvilor.smartpark.ui.module.device;

import app.camera.Camera;

/**
 * 设备详情查看
 */

public interface DetailListener {
    void onDeviceDetail(Camera camera);
}
