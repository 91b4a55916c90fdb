/*
 * Callback interface through which a listener receives one boolean result.
 */
package com.belvilor.smartpark.ui.module.report.callback;

public interface ResultCallback
{
    /**
     * 状态修改通知
     */
    void onResult(boolean result);
}
