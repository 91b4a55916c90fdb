package com.belvilor.smartpark.ui.module.patrol.status;

/**
 * 描述: [状态监听]
 */

public interface StatusListener {
    /**
     * [状态改变]
     *
     * @param status
     */
    void onChanged(boolean status);
}
