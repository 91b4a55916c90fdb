package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.belvilor.smartpark.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.AppLogin;
import standin.GpsFix;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AlarmReportMapFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ReportTestSupport report = new ReportTestSupport(SERVER);

    @Test
    public void longPressOffersNearbyPlacesAndTheReportGoesToAddMapAlarm() {
        AlarmReportActivity activity = ReportTestSupport.open(AlarmReportActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The count is taken first because the server lives for the whole class, and its store may
        // already hold seeded or earlier alarms.
        int before = SERVER.server().store().snapshot("appAlarms").length();

        // A GPS fix (WGS-84) that the SDK reports in its own coordinates at the park, where the
        // search stand-in has its places; the map centres on the marker of the first fix.
        View map = activity.findViewById(R.id.map);
        AMap aMap = ((MapView) map).getMap();
        // The lambda is the condition given with the fix: at least one marker is on the map's
        // screen.
        GpsFix.give(39.90784, 116.39118, () -> !aMap.getMapScreenMarkers().isEmpty());
        // The camera target equals the first marker, so the middle of the view is the current
        // place, and that is where the long press lands.
        assertEquals(aMap.getMapScreenMarkers().get(0).getPosition(), aMap.getCameraPosition().target);

        // A long press in the middle of the map (centred on the current place), then the lift.
        long down = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 800 ms of main-looper time pass between DOWN and UP, so the gesture counts as a long
        // press rather than a tap; both events share the same down time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        map.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Lets the nearby-place search finish and its popup appear.
        ShadowLooper.idleMainLooper();

        // The nearest place comes first.
        ReportTestSupport.tapPopupRow(0, R.id.ll_alarm_dialog_layout);
        assertEquals("Security Control Room", ((TextView) activity.findViewById(R.id.tv_alarm_report_address)).getText().toString());
        // Once a place is chosen, the map layout is hidden and the form shows in its place.
        assertFalse(activity.findViewById(R.id.ll_alarm_report_map_layout).isShown());

        // The device and map forms use the same view ids, so controls are looked up under the
        // address layout's parent; a lookup from the activity could return the device form's view.
        View mapForm = (View) activity.findViewById(R.id.ll_alarm_report_address_layout).getParent();
        mapForm.findViewById(R.id.tv_alarm_report_type).performClick();
        // Row 2 of the type popup is stored as ALARM_OTHER, and row 0 of the level popup below is
        // stored as level 1.
        ReportTestSupport.tapPopupRow(2, R.id.tv_alarm_dialog_title);
        mapForm.findViewById(R.id.tv_alarm_report_level).performClick();
        ReportTestSupport.tapPopupRow(0, R.id.tv_alarm_dialog_title);
        ((EditText) mapForm.findViewById(R.id.et_alarm_report_desc)).setText("Smoke near the stairs");
        mapForm.findViewById(R.id.tv_alarm_report_confirm).performClick();
        // Submitting reaches the server asynchronously, so the test polls until the screen
        // finishes.
        AppLogin.await(activity::isFinishing);

        JSONArray alarms = SERVER.server().store().snapshot("appAlarms");
        assertEquals(before + 1, alarms.length());
        // The alarm just added is the last entry of the snapshot.
        JSONObject alarm = alarms.optJSONObject(alarms.length() - 1);
        assertEquals("Security Control Room", alarm.optString("alarmLocation"));
        assertEquals("ALARM_OTHER", alarm.optString("alarmCode"));
        assertEquals(1, alarm.optInt("alarmLevel"));
        assertEquals("Smoke near the stairs", alarm.optString("alarmDescription"));
        // The stored latitude is checked against 39.9097 within 0.0002, not against the raw WGS-84
        // fix of 39.90784, which lies about 0.0019 away.
        assertEquals(39.9097, Double.parseDouble(alarm.optString("latitude")), 0.0002);
        assertEquals(ReportListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
