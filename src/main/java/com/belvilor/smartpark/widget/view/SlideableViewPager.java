/*
 * Gates ViewPager's touch handling on one flag. While the flag is false, both hooks return false,
 * so drags reach the children and pages change only programmatically.
 */
package com.belvilor.smartpark.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止左右滑动切换页面的ViewPager
 */
public class SlideableViewPager extends ViewPager {

    private boolean slideable = true;

    public SlideableViewPager(Context context) {
        super(context);
    }

    public SlideableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This takes effect from the next touch event, and no relayout is needed.
     */
    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With slideable false, super is never called, so the pager's own drag tracking does not
        // advance.
        return slideable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideable && super.onTouchEvent(ev);
    }
}
