/*
 * An ImageView that blinks: when attached it starts an endless fade from alpha 1 to 0.2 and back,
 * and it stops the fade when detached.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * 闪烁的图标：显示在窗口上时反复淡入淡出
 */
public class BlingImageView extends ImageView {

    public BlingImageView(Context context) {
        super(context);
    }

    public BlingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AlphaAnimation bling = new AlphaAnimation(1f, 0.2f);
        // Each half takes 600 ms, and REVERSE fades back up instead of jumping, so one full blink
        // lasts 1.2 s.
        bling.setDuration(600);
        bling.setRepeatMode(Animation.REVERSE);
        bling.setRepeatCount(Animation.INFINITE);
        startAnimation(bling);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the animation before super stops it outliving the window; reattaching starts a
        // new one.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
