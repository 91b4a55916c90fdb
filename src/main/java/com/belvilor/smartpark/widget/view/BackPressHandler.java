/*
 * Handles double-press-to-exit. The first back press records the time and shows a toast. A second
 * press within two seconds exits the app through ActivityNavigator.
 */
package com.belvilor.smartpark.widget.view;

import android.app.Activity;
import android.os.SystemClock;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.utils.ToastUtils;

/**
 * 主界面返回键：第一次提示，两秒内再按一次退出应用
 */
public class BackPressHandler {

    private static final long EXIT_INTERVAL_MS = 2000;

    /**
     * Starting at -2000 means the first press never counts as a second one, even when
     * elapsedRealtime is still small.
     */
    private long lastPressTime = -EXIT_INTERVAL_MS;

    public void handleBackPress(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPressTime < EXIT_INTERVAL_MS) {
            // The timer is reset after exiting, so the next press starts over.
            lastPressTime = -EXIT_INTERVAL_MS;
            ActivityNavigator.getInstance().exitApp();
            return;
        }
        lastPressTime = now;
        ToastUtils.showRes(activity, R.string.common_press_again_exit);
    }
}
