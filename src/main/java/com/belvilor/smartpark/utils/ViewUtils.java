/*
 * Detaches a view from the ViewGroup that holds it. It does nothing for a null view or for a
 * parent that is not a ViewGroup.
 */
package com.belvilor.smartpark.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * 视图工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 将视图从其父容器中移除，没有父容器时不做处理
     */
    public static void removeFromParent(View view) {
        if (null == view) {
            return;
        }
        ViewParent parent = view.getParent();
        // The instanceof test also rejects a null parent.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
