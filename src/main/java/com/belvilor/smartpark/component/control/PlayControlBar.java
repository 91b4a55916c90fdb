/*
 * Shows and hides up to four control views together, and hides them again after five seconds
 * without activity, using one Runnable on a main-thread Handler. attach binds the views, makes
 * touches on the bottom view restart the countdown and notify the listener, and shows the bar.
 * show, toggle, delayHide and setEnabled each cancel any pending hide before possibly posting a
 * new one, so at most one hide is queued. While disabled, toggle does nothing and no hide is
 * queued, but show and hide still work when called directly.
 */
package com.belvilor.smartpark.component.control;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放控制条：上、下、左、右四块控制区一起显示和隐藏，显示后无操作5秒自动隐藏。
 * 禁用时不自动隐藏，点击也不切换。
 */
public class PlayControlBar {

    private static final long HIDE_DELAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View[] views = new View[4];
    private boolean showing = true;
    private boolean enabled = true;
    private ControlListener controlListener;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * 绑定控制区，为null的区域忽略；下方控制区上的触摸通知监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attach(View top, View bottom, View left, View right) {
        // Unbinds any previous views first, dropping their touch listeners and any pending hide.
        release();
        views[0] = top;
        views[1] = bottom;
        views[2] = left;
        views[3] = right;
        if (null != bottom) {
            bottom.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    delayHide();
                    if (null != controlListener) {
                        controlListener.onTimeLineTouch(PlayControlBar.this);
                    }
                    // Returns false so the touch is not consumed and still reaches the bottom
                    // view's own handling.
                    return false;
                }
            });
        }
        show(true);
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(true);
    }

    /**
     * @param autoHide true时5秒后自动隐藏
     */
    public void show(boolean autoHide) {
        showing = true;
        setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTask);
        if (autoHide) {
            delayHide();
        }
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        showing = false;
        setVisibility(View.GONE);
    }

    public void toggle() {
        if (!enabled) {
            return;
        }
        if (showing) {
            hide();
        } else {
            show(true);
        }
    }

    /**
     * 重新开始自动隐藏的计时
     */
    public void delayHide() {
        handler.removeCallbacks(hideTask);
        // Nothing is posted while the bar is hidden or disabled, so a touch on a hidden bar does
        // not schedule a hide.
        if (enabled && showing) {
            handler.postDelayed(hideTask, HIDE_DELAY_MS);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Re-enabling restarts the five-second countdown only if the bar is showing.
        if (enabled) {
            delayHide();
        } else {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * 解除绑定的控制区
     */
    public void release() {
        handler.removeCallbacks(hideTask);
        for (int i = 0; i < views.length; i++) {
            if (null != views[i]) {
                views[i].setOnTouchListener(null);
            }
            views[i] = null;
        }
    }

    private void setVisibility(int visibility) {
        for (View view : views) {
            if (null != view) {
                view.setVisibility(visibility);
            }
        }
    }

    public interface ControlListener {
        void onTimeLineTouch(PlayControlBar bar);
    }
}
