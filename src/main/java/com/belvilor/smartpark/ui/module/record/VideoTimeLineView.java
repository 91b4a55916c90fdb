/*
 * Draws one day as a horizontal ruler with a band of segment stripes and a red cursor line, and
 * turns drags and taps into selected times. The only position state is cursorSec. moveCursorTo
 * clamps it into the shown day and derives the View scroll offset from it, so the ruler slides
 * under a cursor that stays at the view's centre. The scale is getPxPerSec: the day width, which
 * is scrWidth or the view width, over 86,400 seconds. onDraw asks the TimeHolderGetter only for
 * segments in the visible range, and touches report through TimeSelectListener and
 * OnTimeSelectListener.
 */
package com.belvilor.smartpark.ui.module.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belvilor.smartpark.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 录像时间轴：一天的刻度横向铺满一屏宽，中间的竖线指示当前时间。
 * 拖动时间轴改变指示时间，松手或点击某一时刻即选中该时刻；片段由TimeHolderGetter提供。
 */
public class VideoTimeLineView extends View {

    private static final long DAY_SECONDS = 24 * 60 * 60;

    /**
     * 提供时间范围内的片段（秒）
     */
    public interface TimeHolderGetter {
        List<TimeSegment> getSegments(long minSec, long maxSec);
    }

    /**
     * 时间选择监听
     */
    public interface TimeSelectListener {
        /**
         * 选中一个时刻播放（松手或点击）
         */
        void onPlaybackTimeChanged(long sec);

        /**
         * 指示时间变化（拖动、跳转）
         */
        void onTimeSelected(long sec);
    }

    /**
     * 触摸开始和结束时的指示时间
     */
    public interface OnTimeSelectListener {
        /**
         * Called on touch down with the cursor time before any movement.
         */
        void onTimeStart(long sec);

        /**
         * Called on touch up once the final time is settled, after the TimeSelectListener calls.
         */
        void onTimeEnd(long sec);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint segmentPaint = new Paint();
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag instead of a tap.
     */
    private final int touchSlop;

    private TimeHolderGetter timeHolderGetter;
    private TimeSelectListener timeSelectListener;
    private OnTimeSelectListener onTimeSelectListener;

    /**
     * 当天0点（秒）
     */
    private long dayStartSec;

    /**
     * 一天所占的宽度，0时取控件宽度
     */
    private int scrWidth;

    /**
     * 指示时间（秒），滚动位置由它算出
     */
    private long cursorSec;

    /**
     * touching stops setCurrentTime from moving the cursor; dragging tells a drag from a tap when
     * the finger lifts.
     */
    private boolean touching;
    private boolean dragging;
    private float downX;
    /**
     * Cursor time at touch down; a drag moves relative to it instead of adding up each move event.
     */
    private long downSec;

    public VideoTimeLineView(Context context) {
        this(context, null);
    }

    public VideoTimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        cursorPaint.setColor(Color.RED);
        cursorPaint.setStrokeWidth(2 * density);

        Calendar today = Calendar.getInstance();
        // Both times are still 0 here, so setDate keeps an offset of 0 and the view starts with
        // the cursor at midnight of today.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public void setTimeHolderGetter(TimeHolderGetter getter) {
        this.timeHolderGetter = getter;
        invalidate();
    }

    public void setOnTimeSelectListener(TimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.onTimeSelectListener = listener;
    }

    /**
     * 显示指定日期（月份从0开始），指示线保持在当天的同一时刻
     */
    public void setDate(int year, int month, int day) {
        // The offset is read before dayStartSec changes, so a cursor at 13:20 on one day lands on
        // 13:20 of the new day.
        long offset = cursorSec - dayStartSec;
        dayStartSec = DateUtils.toSeconds(null, year, month, day);
        moveCursorTo(dayStartSec + offset);
    }

    /**
     * 一天所占的宽度（屏幕宽度），横竖屏切换时设置
     */
    public void setScrWidth(int width) {
        // The time is read before the scale changes and then applied again, so the cursor keeps
        // its time while its pixel offset is recomputed.
        long sec = getCursorSec();
        scrWidth = width;
        moveCursorTo(sec);
    }

    /**
     * 片段数据有变化，重新取片段绘制
     */
    public void markRefresh() {
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    /**
     * 时间是否在当前显示的日期内
     */
    public boolean containsTime(long sec) {
        // The range is half-open, so midnight of the next day is outside it.
        return sec >= dayStartSec && sec < dayStartSec + DAY_SECONDS;
    }

    /**
     * 跳转到指定时刻并通知指示时间变化
     */
    public void scrollTo(long sec) {
        // Unlike setCurrentTime, this also notifies onTimeSelected, with the clamped time.
        moveCursorTo(sec);
        if (null != timeSelectListener) {
            timeSelectListener.onTimeSelected(getCursorSec());
        }
    }

    /**
     * 播放进度：触摸中不移动
     */
    public void setCurrentTime(long sec) {
        // Progress outside the shown day is ignored rather than clamped to its edge.
        if (!touching && containsTime(sec)) {
            moveCursorTo(sec);
        }
    }

    /**
     * 结束进行中的拖动
     */
    public void release() {
        // Also lets setCurrentTime move the cursor again.
        touching = false;
        dragging = false;
        invalidate();
    }

    /**
     * 横向滚动位置即指示时间距当天0点的宽度，限定在当天之内
     */
    @Override
    public void scrollTo(int x, int y) {
        // Pixel offsets are turned back into a time. With 1080 px per day the scale is 0.0125
        // px/s, so x = 45 gives 3,600 s, which is 01:00.
        moveCursorTo(dayStartSec + Math.round(x / getPxPerSec()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With scrWidth at 0 the scale follows the view width, so the scroll offset must be
        // recomputed for the new size.
        moveCursorTo(cursorSec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event makes the view receive the following move and
                // up events.
                touching = true;
                dragging = false;
                downX = x;
                downSec = cursorSec;
                if (null != onTimeSelectListener) {
                    onTimeSelectListener.onTimeStart(getCursorSec());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger passes the slop, the whole distance from downX counts, the slop
                // included.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left gives a later time: at 0.0125 px/s, 45 px to the left
                    // adds 3,600 s.
                    moveCursorTo(downSec + Math.round((downX - x) / getPxPerSec()));
                    if (null != timeSelectListener) {
                        timeSelectListener.onTimeSelected(getCursorSec());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                // A tap moves the cursor by the tap's distance from the centre. A tap 90 px right
                // of centre at 0.0125 px/s adds 7,200 s.
                if (!dragging) {
                    // 点击：选中手指下的时刻
                    moveCursorTo(getCursorSec() + Math.round((x - getWidth() / 2f) / getPxPerSec()));
                }
                dragging = false;
                // A drag and a tap both end here and report the same time to all three callbacks.
                long sec = getCursorSec();
                if (null != timeSelectListener) {
                    timeSelectListener.onTimeSelected(sec);
                    timeSelectListener.onPlaybackTimeChanged(sec);
                }
                if (null != onTimeSelectListener) {
                    onTimeSelectListener.onTimeEnd(sec);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture resets the flags without reporting any time.
                touching = false;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Before layout there is nothing to draw.
        if (width == 0 || height == 0) {
            return;
        }
        float pxPerSec = getPxPerSec();
        // The content x of a time is origin + (time − dayStartSec) × pxPerSec. The canvas is
        // shifted by the scroll offset, which puts the cursor time at the view centre.
        float origin = width / 2f;
        float left = getScrollX();
        // Inverting that mapping for the visible strip from scrollX to scrollX + width gives the
        // visible seconds, clamped to the day. The +1 covers the truncation of the upper bound.
        long minSec = Math.max(dayStartSec, dayStartSec + (long) ((left - origin) / pxPerSec));
        long maxSec = Math.min(dayStartSec + DAY_SECONDS, dayStartSec + (long) ((left + width - origin) / pxPerSec) + 1);

        // 片段条带
        float barTop = height * 0.45f;
        float barBottom = height * 0.75f;
        if (null != timeHolderGetter) {
            List<TimeSegment> segments = timeHolderGetter.getSegments(minSec, maxSec);
            for (TimeSegment seg : segments) {
                float start = origin + (seg.beginSec - dayStartSec) * pxPerSec;
                // Each segment is at least one dp wide, so an event that starts and ends on the
                // same second still shows.
                float end = Math.max(start + density, origin + (seg.endSec - dayStartSec) * pxPerSec);
                segmentPaint.setColor(seg.color);
                canvas.drawRect(start, barTop, end, barBottom, segmentPaint);
            }
        }

        // 刻度：每小时一格，标注间隔随宽度调整
        float hourWidth = 3600 * pxPerSec;
        int labelStep = 1;
        // The label step doubles until the gap between labels is at least 1.5 label widths. If an
        // hour is 45 px and a label needs 60 px, step 2 gives 90 px. At the cap of 24, only 00:00
        // and 24:00 are labeled.
        while (labelStep * hourWidth < textPaint.measureText("00:00") * 1.5f && labelStep < 24) {
            labelStep *= 2;
        }
        float baseline = barBottom;
        canvas.drawLine(origin, baseline, origin + getDayWidth(), baseline, linePaint);
        // 25 ticks cover both ends of the day, and labeled ticks are twice as long.
        for (int hour = 0; hour <= 24; hour++) {
            float hx = origin + hour * hourWidth;
            boolean labeled = hour % labelStep == 0;
            canvas.drawLine(hx, baseline, hx, baseline + (labeled ? 8 : 4) * density, linePaint);
            if (labeled) {
                canvas.drawText(String.format(Locale.US, "%02d:00", hour), hx, height - 2 * density, textPaint);
            }
        }

        // 指示线和指示时间
        float cursorX = origin + (cursorSec - dayStartSec) * pxPerSec;
        canvas.drawLine(cursorX, 0, cursorX, height, cursorPaint);
        // The cursor's time is drawn centred on the line near the top edge.
        canvas.drawText(DateUtils.format(new Date(getCursorSec() * 1000), "HH:mm:ss"), cursorX,
                textPaint.getTextSize() + 2 * density, textPaint);
    }

    private int getDayWidth() {
        return scrWidth > 0 ? scrWidth : getWidth();
    }

    private float getPxPerSec() {
        // A width of at least one pixel keeps the scale above zero before layout, so divisions by
        // it stay finite.
        return Math.max(1, getDayWidth()) / (float) DAY_SECONDS;
    }

    private long getCursorSec() {
        return cursorSec;
    }

    private void moveCursorTo(long sec) {
        // The offset is clamped to 0 through 86,400, so 24:00 itself is allowed and dayStartSec −
        // 10 becomes dayStartSec.
        cursorSec = dayStartSec + Math.max(0, Math.min(sec - dayStartSec, DAY_SECONDS));
        // super.scrollTo is needed because this class's scrollTo(int, int) converts pixels back
        // into a time and calls this method.
        super.scrollTo(Math.round((cursorSec - dayStartSec) * getPxPerSec()), 0);
        invalidate();
    }
}
