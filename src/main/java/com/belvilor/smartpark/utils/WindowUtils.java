/*
 * Reads the platform's status_bar_height dimension by name and returns it in pixels, or 0 when it
 * cannot be found.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;

/**
 * 窗口尺寸工具
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * 系统状态栏高度(像素)
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 for a name that does not resolve, which is why the check is
        // resId > 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
