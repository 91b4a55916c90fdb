/*
 * Stand-in for the pull-to-refresh library's SpringView (not served by any registry): a vertical
 * container around one scrolling child. Pulling down at the top of the child shows the header and
 * calls onRefresh; pulling up at its end shows the footer and calls onLoadmore, until
 * onFinishFreshAndLoad hides them again.
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SpringView extends LinearLayout {

    public enum Type { OVERLAP, FOLLOW }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private final int touchSlop;
    private final int pullDistance;
    private Type type = Type.OVERLAP;
    private View content;
    private View header;
    private View footer;
    private OnFreshListener listener;
    private float downY;
    private boolean busy;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setHeader(View header) {
        removeView(this.header);
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(View footer) {
        removeView(this.footer);
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh or a load: hides the header and the footer. */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (null != header) {
            header.setVisibility(GONE);
        }
        if (null != footer) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && canPull(event.getY() - downY, touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (!busy && null != listener && canPull(dy, pullDistance)) {
                    busy = true;
                    boolean down = dy > 0;
                    View shown = down ? header : footer;
                    if (null != shown) {
                        shown.setVisibility(VISIBLE);
                    }
                    if (down) {
                        listener.onRefresh();
                    } else {
                        listener.onLoadmore();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** A pull down needs the child at its top, a pull up the child at its end. */
    private boolean canPull(float dy, int distance) {
        if (Math.abs(dy) <= distance) {
            return false;
        }
        return null == content || !content.canScrollVertically(dy > 0 ? -1 : 1);
    }
}
