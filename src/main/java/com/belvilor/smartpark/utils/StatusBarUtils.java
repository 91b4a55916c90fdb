/*
 * Styles an activity's status bar. setupStatusBar paints it with a color resource and dark icons,
 * and applyImmersive makes it transparent and lays content out beneath it. Both set
 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs in order to take effect.
 */
package com.belvilor.smartpark.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belvilor.smartpark.R;

/**
 * 状态栏样式工具
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * 状态栏使用标题栏颜色，深色图标
     */
    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(R.color.color_FFFFFF));
        // setSystemUiVisibility replaces all earlier flags, so this drops any layout flags that
        // applyImmersive had set.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 沉浸式：内容延伸到透明状态栏下
     */
    public static void applyImmersive(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
