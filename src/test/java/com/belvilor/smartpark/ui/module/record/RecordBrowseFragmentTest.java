/*
 * Logs in and loads cameras before every test, then opens RecordBrowseFragment in a
 * PlaceHolderActivity through RecordTestSupport. Its private fields are read by reflection: player
 * for the URL and status, playingSegment for the start time, and playbackController for the
 * timeline's segments. awaitPlaying is the common checkpoint, and endOfMedia fires the player's
 * end event so the fragment moves on to the next segment or camera. All times come from
 * RecordTestSupport.yesterday, matching the records the test server holds for yesterday.
 */
package com.belvilor.smartpark.ui.module.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.ui.module.record.rotation.RecordRotationFragment;

import lib.sdk.core.player.PlayerListener;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import standin.AppLogin;
import standin.StandInServerRule;

/** Playback of a camera's recorded day: timeline from the stand-in, a tapped time plays, segments follow on. */
@RunWith(RobolectricTestRunner.class)
public class RecordBrowseFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    private PlaceHolderActivity activity;
    private RecordBrowseFragment fragment;

    @Before
    public void loadCameras() throws Exception {
        CameraTestSupport.loginAndLoadCameras(SERVER);
    }

    private void open(Intent extras) {
        activity = RecordTestSupport.open(RecordBrowseFragment.class, extras);
        // The screen under test is taken as the first fragment in the host's support fragment
        // manager.
        fragment = (RecordBrowseFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private String playing() {
        return RecordTestSupport.playingUrl(fragment);
    }

    private void awaitPlaying(String recordId) throws Exception {
        String url = SERVER.baseUrl() + "/media/record/" + recordId + "/";
        // A matching URL prefix alone does not end the wait; the player must also report
        // isVideoRecordable, so the checks after it run against a started record.
        AppLogin.await(() -> playing() != null && playing().startsWith(url)
                && ReflectionHelpers.<Boolean>callInstanceMethod(ReflectionHelpers.getField(fragment, "player"),
                "isVideoRecordable"));
    }

    /** The player stand-in reaches the end of what it plays. */
    private void endOfMedia() {
        // notifyEvent is called reflectively, so ClassParameter must name int as its parameter
        // type for the method to be found.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(fragment, "player"), "notifyEvent",
                ClassParameter.from(int.class, PlayerListener.EVENT_END_REACHED));
    }

    @Test
    public void anchoredDayPlaysFromTheTimeAndTappedTimesInTurn() throws Exception {
        long anchor = RecordTestSupport.yesterday(10, 0);
        open(new Intent().putExtra(RecordBrowseFragment.CAM_ID_KEY, "cam-001")
                .putExtra(RecordBrowseFragment.ANCHOR_TIME_KEY, anchor));
        // the anchor lies in rec-003 (08:00-12:00), which plays from 10:00 on the timeline
        awaitPlaying("rec-003");
        TimeSegment playingSegment = ReflectionHelpers.getField(fragment, "playingSegment");
        // The 10:00 anchor falls inside rec-003, and playback starts at the anchor itself rather
        // than at the record's 08:00 start.
        assertEquals(anchor, playingSegment.beginSec);

        // the timeline shows the day's five record segments from the stand-in
        RecordTimeLinePresenter presenter = ReflectionHelpers.getField(fragment, "playbackController");
        long midnight = RecordTestSupport.yesterday(0, 0);
        // Segments are asked for across the whole day, midnight to midnight plus 86400 s, and the
        // wait covers the timeline's own load.
        AppLogin.await(() -> presenter.getSegments(midnight, midnight + 86400).size() == 5);
        assertEquals(RecordTestSupport.yesterday(13, 0), presenter.getSegments(midnight, midnight + 86400).get(3).beginSec);

        // a tap four hours right of the cursor lands in rec-004 (13:00-18:00), which plays from there
        VideoTimeLineView line = activity.findViewById(R.id.video_time_line);
        // One day is taken to span the view's width, so four hours lies width / 6 right of the
        // centre cursor; at a width of 864 px that is 432 + 144 = 576.
        float x = line.getWidth() / 2f + 4 * 3600 * line.getWidth() / 86400f;
        long now = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        awaitPlaying("rec-004");
        long tapped = ((TimeSegment) ReflectionHelpers.getField(fragment, "playingSegment")).beginSec;
        // The tapped time is checked to within 600 s of 14:00, not exactly.
        assertTrue(Math.abs(tapped - RecordTestSupport.yesterday(14, 0)) < 600);

        // at its end the next segment follows
        endOfMedia();
        awaitPlaying("rec-005");

        // play/pause
        activity.findViewById(R.id.btn_play_stop).performClick();
        // isInStatus takes a PlayState array, so reflection needs the array type stated
        // explicitly; the only state asked about is PAUSE.
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(ReflectionHelpers.getField(fragment, "player"),
                "isInStatus", ClassParameter.from(lib.sdk.core.player.PlayState[].class,
                        new lib.sdk.core.player.PlayState[]{lib.sdk.core.player.PlayState.PAUSE})));

        // the source toggle queries the device's storage: yesterday it holds rec-007 alone
        activity.findViewById(R.id.tv_record_location).performClick();
        // The controller field is read again after the toggle, and the test waits for isLoaded
        // before setting a date on it.
        RecordTimeLinePresenter device = ReflectionHelpers.getField(fragment, "playbackController");
        AppLogin.await(device::isLoaded);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // Calendar.MONTH is zero-based and is passed unchanged, as a date picker's callback would
        // pass it.
        fragment.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        AppLogin.await(() -> device.getSegments(midnight, midnight + 86400).size() == 1);
        assertEquals(RecordTestSupport.yesterday(3, 0), device.getSegments(midnight, midnight + 86400).get(0).beginSec);
    }

    @Test
    public void recordRotationPlaysTheChosenOnlineCamerasInTurn() throws Exception {
        open(new Intent());
        Intent chosen = new Intent()
                .putStringArrayListExtra(RecordRotationFragment.EXTRA_ROTATION_KEY,
                        new ArrayList<>(Arrays.asList("cam-001", "cam-003", "cam-004")))
                .putExtra("start", new Date(RecordTestSupport.yesterday(7, 0) * 1000))
                .putExtra("end", new Date(RecordTestSupport.yesterday(9, 0) * 1000));
        // Feeds the rotation choice in directly, as if the chooser screen had returned it. It
        // holds three camera ids and a 07:00 to 09:00 span, given as Date objects built from
        // seconds times 1000.
        fragment.onActivityResult(RecordRotationFragment.REQUEST_CODE, 0, chosen);

        // the offline cam-003 is left out; cam-001's first record in the span plays first
        ListView list = activity.findViewById(R.id.fragment_record_browse_lv_rotation);
        // Two rows remain, cam-001 and cam-004, because cam-003 is dropped as offline.
        assertEquals(2, list.getAdapter().getCount());
        awaitPlaying("rec-003");
        endOfMedia();
        // then cam-004's record from the span's start
        awaitPlaying("rec-006");
        assertEquals(RecordTestSupport.yesterday(7, 0),
                ((TimeSegment) ReflectionHelpers.getField(fragment, "playingSegment")).beginSec);
        // Once the last camera's record ends, the rotation-finished toast is shown.
        endOfMedia();
        AppLogin.await(() -> activity.getString(R.string.module_record_rotation_finish)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
