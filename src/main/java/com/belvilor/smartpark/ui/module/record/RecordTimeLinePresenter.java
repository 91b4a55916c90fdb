/*
 * Drives the recording time line for one camera: it fetches recorded clips, then alarm events, and
 * feeds both to the time-line view as coloured segments. Loading is a small state machine held in
 * queryMode. Mode 0 sends a record query through RecordSegmentLoader; a successful record result
 * stores its type and chains an event query through RecordEventLoader; any other mode means
 * nothing is left to load. Results come back through onResult, which updates the status views,
 * notifies the RecordStateListener once per date selection and schedules a reload every minute
 * while auto refresh is on. bindViews must run before refreshView, setDate, setDateRange or
 * release, because they touch the views.
 */
package com.belvilor.smartpark.ui.module.record;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;
import app.platform.module.api.record.RecordItem;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.ResultCallback;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 录像时间轴控制器
 *
 */
public class RecordTimeLinePresenter implements ResultCallback, VideoTimeLineView.TimeHolderGetter {
    // 一天的毫秒值
    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;

    // 一分钟的毫秒值
    private static final int MINUTE_MILLIS = 60 * 1000;
    private View statusView;
    private TextView errorView;
    private View progressView;
    private VideoTimeLineView timeLineView;
    private RecordPreviewView previewView;
    private String cameraId;
    private String rangeStart;
    private String rangeEnd;
    private long selectedTime;
    private boolean customRange;
    private boolean autoRefresh = true;
    private boolean initialPending = true;
    private int queryMode;

    private Handler handler;
    private boolean released;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh) {
                reload();
            }
        }
    };
    private RecordStateListener stateListener;
    private boolean notifyEnabled = true;
    // 上一次打开的设备ID
    private String lastCameraId;
    private List<TimeSegment> segments = new ArrayList<>();
    private RecordSegmentLoader segmentLoader;
    private RecordEventLoader eventLoader;

    public RecordTimeLinePresenter(String cameraId) {
        segmentLoader = new RecordSegmentLoader(cameraId, this);

        eventLoader = new RecordEventLoader(cameraId, this);

        this.cameraId = cameraId;
        this.handler = AppContext.getInstance().getMainHandler();
    }

    /**
     * Returns true when the session's current camera differs from the one last loaded, and records
     * it as the new last camera so a change is reported only once.
     */
    private boolean deviceChanged() {
        if (StringUtils.isEqual(lastCameraId, UserSession.currentCameraId)) {
            return false;
        }

        lastCameraId = UserSession.currentCameraId;
        return true;
    }

    /**
     * The value is handed to Date as milliseconds, and 0 stands for now. Without a custom range
     * the window is the 24 hours ending there: an end of 12:00 gives a start of 12:00 the day
     * before. A range set by setDateRange is left untouched.
     */
    private void updateDateRange(long sec) {
        if (0 == sec) {
            sec = System.currentTimeMillis();
        }

        if (!customRange) {
            // 时间轴
            long endTime = sec;
            long startTime = endTime - DAY_MILLIS;

            String format = "yyyy-MM-dd HH:mm:ss";
            rangeEnd = DateUtils.format(new Date(endTime), format);
            rangeStart = DateUtils.format(new Date(startTime), format);
        }
    }

    // 加载指定时间轴数据
    private boolean loadForTime(long sec) {
        // A camera switch drops the old clips and restarts from the record query.
        if (deviceChanged()) {
            segmentLoader.clearSegments();
            queryMode = 0;
        }

        if (0 == queryMode) {
            updateDateRange(sec);

            // 历史录像
            segmentLoader.queryRecords(rangeStart, rangeEnd, lastCameraId);
            return true;
        } else if (RecordSegmentLoader.QUERY_TYPE_RECORD == queryMode) {
            eventLoader.queryEvents(rangeStart, rangeEnd);
            return true;
        }

        // Any other mode returns false, which refreshView treats as fully loaded.
        return false;
    }

    public boolean isLoaded() {
        return !initialPending;
    }

    /**
     * Starts the next pending load and shows the progress indicator; when nothing is pending it
     * schedules the refresh task one minute later instead. It calls the time-line view, so
     * bindViews must come first.
     */
    public void refreshView() {
        if (loadForTime(selectedTime)) {
            if (null != statusView) {
                errorView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
            }
        } else {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, MINUTE_MILLIS);
        }

        timeLineView.markRefresh();
    }

    public TimeSegment nextSegmentAfter(long sec) {
        return segmentLoader.nextSegmentAfter(sec);
    }

    public boolean hasEvents() {
        return eventLoader.hasEvents();
    }

    /**
     * Looks up the clip at sec, plays it from sec onward and updates the preview with the time in
     * milliseconds and the event icons for that second. When no clip covers sec it returns null
     * without playing.
     */
    public TimeSegment selectSegment(long sec) {
        TimeSegment segment = findSegmentAt(sec);
        if (null != segment) {
            playSegment(segment, true);
            previewView.setTimeAndIcons(sec * 1000, getEventIcons(sec));
        }

        return segment;
    }

    public TimeSegment findSegmentAt(long sec) {
        return segmentLoader.segmentAt(sec);
    }

    public void bindViews(View statusView, VideoTimeLineView timeLineView, RecordPreviewView previewView) {
        this.statusView = statusView;
        errorView = statusView.findViewById(R.id.tv_status_error);
        progressView = statusView.findViewById(R.id.view_status_progress);
        this.timeLineView = timeLineView;
        timeLineView.setTimeHolderGetter(this);
        this.previewView = previewView;
    }

    private void showTimeLine() {
        if (null != statusView) {
            statusView.setVisibility(View.GONE);
        }

        // Only the first successful load enables the view and scrolls it to its right end.
        if (initialPending) {
            initialPending = false;
            timeLineView.setEnabled(true);
            timeLineView.scrollTo(timeLineView.getWidth(), 0);
        }

        timeLineView.postInvalidate();

        // 定时自动刷新
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, MINUTE_MILLIS);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * Restarts from the record query for the currently selected time; refreshTask calls this only
     * while autoRefresh is true.
     */
    public void reload() {
        queryMode = 0;
        loadForTime(selectedTime);
    }

    public void setDate(int year, int month, int day) {
        customRange = false;
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based, so month must be passed the same way.
        boolean isToday = (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH));
        if (isToday) {
            // A value of 0 makes updateDateRange use the current time, so today's window ends now
            // and keeps refreshing.
            selectedTime = 0;

            // 刷新计时
            setAutoRefresh(true);
        } else {
            // 停止计时
            setAutoRefresh(false);
            selectedTime = DateUtils.getDayMillis(today, year, month, day);

            // The 24-hour query window then ends one day after the value returned by getDayMillis.
            selectedTime += DAY_MILLIS;
        }

        // 标记待刷新，保证列表肯定刷新
        notifyEnabled = true;
        queryMode = 0;
        refreshView();
    }

    public void setDateRange(Date start, Date end) {
        // customRange stops updateDateRange from replacing the start and end written below.
        customRange = true;
        Calendar today = Calendar.getInstance();

        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DATE);

        // Only the start date decides whether the range counts as today and keeps auto refresh on.
        today.setTime(start);
        boolean isToday = (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
                && day == today.get(Calendar.DAY_OF_MONTH));
        if (isToday) {
            selectedTime = 0;

            // 刷新计时
            setAutoRefresh(true);
        } else {
            // 停止计时
            setAutoRefresh(false);
            selectedTime = DateUtils.getDayMillis(today, year, month, day);

            selectedTime += DAY_MILLIS;
        }

        //设置结束时间
        rangeEnd = DateUtils.format(end, "yyyy-MM-dd HH:mm:ss");

        //设置开始时间
        rangeStart = DateUtils.format(start, "yyyy-MM-dd HH:mm:ss");


        // 标记待刷新，保证列表肯定刷新
        notifyEnabled = true;
        queryMode = 0;
        refreshView();
    }

    @Override
    public void onResult(int type, Object obj) {
        if (released) {
            return;
        }
        if (obj instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) obj;
            // Code 0 means success. Any other code, or an object that is not a BaseResponse, goes
            // to the permission error.
            if (0 == response.getCode()) {
                queryMode = type;

                // Read before showTimeLine clears initialPending, so the listener learns whether
                // this was the first load.
                boolean wasInitial = initialPending;

                // 先显示时间轴
                showTimeLine();
                notifyChanged(true, wasInitial);

                // 录像加载后接着加载告警事件
                if (RecordSegmentLoader.QUERY_TYPE_RECORD == type) {
                    loadForTime(selectedTime);
                }
            } else {
                showPermissionError(response.getCode());
            }
        } else {
            showPermissionError(-1);
        }
    }

    private void showPermissionError(int error) {
        // Before bindViews it only reschedules the refresh. The listener is notified with success = false.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, MINUTE_MILLIS);
        if (null != errorView) {
            progressView.setVisibility(View.GONE);

            ToastUtils.showRes(errorView.getContext(), R.string.common_permission_denied);

            notifyChanged(false, initialPending);
        }
    }

    /**
     * Passes at most one result to the listener per date selection, plus one before the first.
     * notifyEnabled starts true, is set true only in setDate and setDateRange, and is cleared on
     * the first notification.
     */
    private void notifyChanged(boolean success, boolean changed) {
        if (!notifyEnabled) {
            return;
        }

        notifyEnabled = false;
        if (null != stateListener) {
            stateListener.onStateChanged(success, changed);
        }
    }

    /**
     * The released flag makes late loader callbacks return early. The time-line view must already
     * have been bound.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(refreshTask);

        segmentLoader.release();
        eventLoader.release();

        timeLineView.release();
    }

    @Override
    public List<TimeSegment> getSegments(long minSec, long maxSec) {
        // The combined list is rebuilt only when queryMode is 2. In any other mode the last built
        // list is returned unchanged, and it is empty before the first rebuild.
        if (2 == queryMode) {
            segments.clear();
            segments.addAll(segmentLoader.getSegments(minSec, maxSec));
            segments.addAll(eventLoader.getSegments(minSec, maxSec));
        }

        return segments;
    }

    public void playSegment(TimeSegment segment, boolean srcReceived) {
        if (null == segment) {
            return;
        }

        // 录像回放
        long beginTime = segment.beginSec * 1000;
        long endTime = segment.endSec * 1000;

        String format = "yyyy-MM-dd HH:mm:ss";
        String startTime = DateUtils.format(new Date(beginTime), format);
        String stopTime = DateUtils.format(new Date(endTime), format);
        RecordItem record = (RecordItem) segment.data;

        previewView.loadRecord(record, startTime, stopTime, srcReceived);
    }

    public long alignEventTime(long sec, boolean prev) {
        return eventLoader.alignEventTime(sec, prev);
    }

    /**
     * Bit 0x10 and bit 1 of the event type select the icons. For example, type 0x11 gives both
     * icons, 0x10 only the shelter icon and 0 an empty array.
     */
    public int[] getEventIcons(long sec) {
        int type = eventLoader.getEventType(sec);
        boolean occluded = (type & 0x10) > 0;
        boolean detecting = (type & 1) > 0;

        if (occluded && detecting) {
            return new int[]{R.drawable.icon_detectiong, R.drawable.icon_alarm_shelter};
        }
        if (occluded) {
            return new int[]{R.drawable.icon_alarm_shelter};
        }
        if (detecting) {
            return new int[]{R.drawable.icon_detectiong};
        }

        return new int[]{};
    }

    public String getEventTitle(long sec) {
        return eventLoader.getEventTitle(sec);
    }

    public void setChangeListener(RecordStateListener l) {
        this.stateListener = l;
    }

    public interface RecordStateListener {
        /**
         * 状态改变
         */
        void onStateChanged(boolean success, boolean clearOld);
    }
}
