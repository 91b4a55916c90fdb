/*
 * Shows toasts from any thread. The text-based path resolves a context, picks short or long
 * length, and then either shows the toast right away on the main thread or posts it to a
 * main-looper Handler. Resource-id calls look up the string first and then join the same path; the
 * other show*, showMessage* and showText* methods only forward.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvilor.smartpark.manager.app.AppContextProvider;

import sdk.cloud.net.util.StringUtils;

/**
 * 提示消息工具，可在任意线程调用
 */
public final class ToastUtils {

    /** 超过此时长(毫秒)显示长提示 */
    private static final int SHORT_DURATION_MS = 2000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showToast(Context context, String text, int durationMs) {
        // Null or empty text shows nothing.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        // The application context is used so that no activity is held. With no context given, the
        // app-wide provider supplies one, and if that is null too nothing is shown.
        Context ctx = null != context ? context.getApplicationContext() : AppContextProvider.getInstance().getContext();
        if (null == ctx) {
            return;
        }
        // Only durations above 2000 ms choose LENGTH_LONG: 3000 gives long, while exactly 2000
        // gives short.
        int length = durationMs > SHORT_DURATION_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> Toast.makeText(ctx, text, length).show();
        // On the main thread the toast shows synchronously; from any other thread it is posted, so
        // the call returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, SHORT_DURATION_MS);
    }

    public static void showToastRes(Context context, int textRes) {
        Context ctx = null != context ? context : AppContextProvider.getInstance().getContext();
        if (null != ctx) {
            // The string lookup runs on the calling thread, before any posting happens.
            showToast(ctx, ctx.getString(textRes));
        }
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int textRes) {
        showToastRes(context, textRes);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    public static void showMessage(Context context, int textRes) {
        showToastRes(context, textRes);
    }

    public static void showMessageRes(Context context, int textRes) {
        showToastRes(context, textRes);
    }

    public static void showRes(Context context, int textRes) {
        showToastRes(context, textRes);
    }


    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void showTextRes(Context context, int textRes) {
        showToastRes(context, textRes);
    }
}
