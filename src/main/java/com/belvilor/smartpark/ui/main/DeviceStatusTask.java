/*
 * Sends a heartbeat for the signed-in user every 60,000 ms and stores whether it succeeded as
 * control state 1003: true on success, false on any failure.
 */
package com.belvilor.smartpark.ui.main;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.utils.ControlStateUtil;

import api.ApiCallback;
import api.CloudApiClient;
import sdk.platform.base.task.PollingTask;

public class DeviceStatusTask extends PollingTask {

    // 轮询时长
    private static final int pollIntervalMs = 1000 * 60;

    public DeviceStatusTask() {
        super(AppContext.getInstance().getScheduler());
    }

    @Override
    protected void poll() {
        // Without a session no request is made, and the stored state keeps its last value.
        if (UserSession.getInstance() != null) {
            CloudApiClient.getInstance().sendHeartbeat(UserSession.getInstance().getUserId(), new ApiCallback<String>() {
                @Override
                public void onResult(boolean success, int code, String response) {
                    if (success) {
                        ControlStateUtil.setState(1003, true);
                    } else {
                        ControlStateUtil.setState(1003, false);
                    }
                }
            });
        }
    }

    /**
     * Returns 1000 × 60 = 60,000 ms, one minute between polls.
     */
    @Override
    protected long getIntervalMs() {
        return pollIntervalMs;
    }
}
