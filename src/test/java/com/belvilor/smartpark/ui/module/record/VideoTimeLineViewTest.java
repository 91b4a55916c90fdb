/*
 * Builds a VideoTimeLineView at 864 x 100 px for yesterday and sends it synthetic touches through
 * touch. What its TimeSelectListener reports is recorded in events, as "at" for a selected time
 * and "play" for a playback time. The steps run in order on one view, so each expects the cursor
 * where the previous step left it. The second test checks PlayControlBar's auto-hide timing by
 * advancing the main looper clock.
 */
package com.belvilor.smartpark.ui.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvilor.smartpark.component.control.PlayControlBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The timeline's day, tap and drag selection, and the control bar that holds it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTimeLineViewTest {

    private static final int WIDTH = 864;  // one day: 100 s a pixel

    /**
     * Shared by both tests; JUnit creates a new test instance for each test method, so the list
     * starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        // The event comes from MotionEvent.obtain's pool and is recycled once dispatched.
        event.recycle();
    }

    @Test
    public void tapAndDragSelectTimesOfTheShownDay() {
        VideoTimeLineView line = new VideoTimeLineView(RuntimeEnvironment.getApplication());
        line.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, WIDTH, 100);
        // The layout width and setScrWidth are both 864, and the pixel-to-seconds arithmetic below
        // depends on that.
        line.setScrWidth(WIDTH);
        line.setOnTimeSelectListener(new VideoTimeLineView.TimeSelectListener() {
            @Override
            public void onPlaybackTimeChanged(long sec) {
                events.add("play " + sec);
            }

            @Override
            public void onTimeSelected(long sec) {
                events.add("at " + sec);
            }
        });
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        line.setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        long midnight = RecordTestSupport.yesterday(0, 0);
        // The shown day covers exactly midnight to midnight + 86399; one second outside either end
        // is rejected.
        assertTrue(line.containsTime(midnight) && line.containsTime(midnight + 86399));
        assertFalse(line.containsTime(midnight - 1) || line.containsTime(midnight + 86400));

        // jumping reports the new time; a tap 36 px right of the cursor picks one hour later
        line.scrollTo(RecordTestSupport.yesterday(10, 0));
        // scrollTo reports a selection only, and events.remove(0) also leaves the list empty for
        // the next check.
        assertEquals("at " + RecordTestSupport.yesterday(10, 0), events.remove(0));
        line.setEnabled(true);
        // At 100 s a pixel, 36 px is 3600 s, so the tap right of the centre cursor picks 11:00. It
        // is reported both as a selection and as a playback time.
        touch(line, MotionEvent.ACTION_DOWN, WIDTH / 2f + 36);
        touch(line, MotionEvent.ACTION_UP, WIDTH / 2f + 36);
        long eleven = RecordTestSupport.yesterday(11, 0);
        assertEquals("[at " + eleven + ", play " + eleven + "]", events.toString());

        // dragging left by 72 px moves two hours on; playback time is not applied meanwhile
        events.clear();
        // Moving from 500 to 428 drags 72 px left, which moves the time 7200 s on, from 11:00 to
        // 13:00.
        touch(line, MotionEvent.ACTION_DOWN, 500);
        touch(line, MotionEvent.ACTION_MOVE, 428);
        // A playback update to 05:00 arrives mid-drag and must not be applied; if it were, the
        // release would report 05:00 instead of 13:00.
        line.setCurrentTime(RecordTestSupport.yesterday(5, 0));
        touch(line, MotionEvent.ACTION_UP, 428);
        long thirteen = RecordTestSupport.yesterday(13, 0);
        // The move and the release each report a selection, and only the release adds a playback
        // time.
        assertEquals("[at " + thirteen + ", at " + thirteen + ", play " + thirteen + "]", events.toString());

        // a disabled timeline (still loading) ignores touches
        events.clear();
        line.setEnabled(false);
        touch(line, MotionEvent.ACTION_DOWN, 100);
        touch(line, MotionEvent.ACTION_UP, 100);
        assertTrue(events.isEmpty());
    }

    @Test
    public void controlBarHidesFiveSecondsAfterShowingUnlessKept() {
        View bottom = new View(RuntimeEnvironment.getApplication());
        PlayControlBar bar = new PlayControlBar();
        bar.attach(null, bottom, null, null);
        bar.setControlListener(b -> events.add("touch"));

        // show(false) does not start the hide countdown: six seconds later the bar is still
        // showing.
        bar.show(false);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(bar.isShowing());

        bar.show(true);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // A touch four seconds after show(true) restarts the five-second countdown and reaches the
        // control listener exactly once.
        touch(bottom, MotionEvent.ACTION_DOWN, 5);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Eight seconds have passed since show(true), but only four since the touch, so the bottom
        // view is still visible.
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals("[touch]", events.toString());
        // Two more seconds put the touch six seconds back, past the five-second delay, so the
        // bottom view is now GONE.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, bottom.getVisibility());
    }
}
