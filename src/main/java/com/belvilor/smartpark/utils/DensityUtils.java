/*
 * Converts dp to pixels and reads the screen size from system display metrics. It also shows and
 * hides the soft keyboard through InputMethodManager, sets a window's keyboard mode, and fits a
 * default header to a pull-to-refresh frame. Metrics come from Resources.getSystem(), so they
 * describe the whole display rather than one activity's configuration.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 屏幕尺寸、软键盘与窗口设置工具
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * 屏幕密度系数
     */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dp at density 2.75 is
        // 41.25, plus 0.5 gives 41.75, which casts to 41.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void showSoftInput(Context context, View view) {
        if (null == view) {
            return;
        }
        // The view takes focus first, because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (null == view) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Hiding goes through the view's window token, so any view attached to the same window
            // will do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 设置窗口的软键盘模式
     *
     * @param resize true 键盘弹出时内容区缩小 false 内容平移
     */
    public static void setupWindow(Window window, boolean resize) {
        int adjust = resize ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        // SOFT_INPUT_STATE_HIDDEN is always combined in, so the keyboard stays closed when the
        // window first appears.
        window.setSoftInputMode(adjust | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public static void apply(Window window, boolean resize) {
        setupWindow(window, resize);
    }

    /**
     * 为下拉刷新控件设置默认刷新头
     */
    public static void setupPtrHeader(Context context, PtrFrameLayout frame) {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        header.setPadding(0, dp2px(15), 0, dp2px(10));
        frame.setHeaderView(header);
        // The header serves both as the header view and as a UI handler, so it receives pull and
        // refresh state changes and updates itself.
        frame.addPtrUIHandler(header);
        frame.setKeepHeaderWhenRefresh(true);
    }
}
