/*
 * Adapts Switch's checked-change callback to a one-argument listener. Setting it replaces any
 * earlier OnCheckedChangeListener, and passing null clears it.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 滑动开关：每次开关状态改变时通知 OnChangedListener
 */
public class SlidButton extends Switch {

    /**
     * There is no single-argument constructor, so code that builds this view must pass an
     * AttributeSet or null.
     */
    public SlidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        setOnCheckedChangeListener(null == listener ? null
                : (button, isChecked) -> listener.onChanged(isChecked));
    }

    public interface OnChangedListener {
        void onChanged(boolean isChecked);
    }
}
