/*
 * Both touch hooks return false, so the pager never claims a drag. Gestures go to the child map,
 * and pages change only through setCurrentItem.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 承载地图页面的ViewPager：不随手指滑动翻页，拖动手势留给地图；翻页由标签切换
 */
public class MapViewPager extends ViewPager {

    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps ViewPager from taking a drag away from its children partway
        // through a gesture.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
