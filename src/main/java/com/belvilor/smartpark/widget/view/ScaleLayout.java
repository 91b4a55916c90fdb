/*
 * Measures a FrameLayout at a height-to-width ratio. With the default 9/16, a width of 1080px
 * gives a height of (int)(1080 × 0.5625) = 607px.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽高比显示的布局：高度为宽度乘以比例；高度给定（如MATCH_PARENT）时按给定高度
 */
public class ScaleLayout extends FrameLayout {

    private float scale = 9f / 16f;

    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scale 高/宽
     */
    public void setScale(float scale) {
        this.scale = scale;
        // requestLayout makes the new ratio apply on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an EXACTLY height is kept. AT_MOST and UNSPECIFIED are replaced, so wrap_content
        // still follows the ratio.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * scale);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
