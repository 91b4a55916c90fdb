/*
 * Reports a device alarm from the first tab and checks the form's refusals along the way. Confirm
 * with only a description shows the empty tip. With a device but no type, the store does not
 * change. Once type and level are chosen too, the alarm is stored with the device id, code, level
 * and description, and the screen finishes and opens the report list.
 */
package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class DeviceAlarmFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ReportTestSupport report = new ReportTestSupport(SERVER);

    @Test
    public void reportNeedsDeviceAndTypeThenLandsInTheStoreAndOpensTheList() {
        AlarmReportActivity activity = ReportTestSupport.open(AlarmReportActivity.class);
        // The device list is loading while the progress dialog shows.
        AppLogin.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The count is taken once loading is over, because the class-wide store may already hold
        // alarms.
        int before = SERVER.server().store().snapshot("appAlarms").length();

        ((EditText) activity.findViewById(R.id.et_alarm_report_desc)).setText("Door forced open");
        activity.findViewById(R.id.tv_alarm_report_confirm).performClick();
        // With no device chosen, confirm shows the empty tip.
        assertEquals(activity.getString(R.string.alarm_report_empty_tip), ShadowToast.getTextOfLatestToast());

        TextView device = activity.findViewById(R.id.tv_alarm_report_device);
        device.performClick();
        // Row 0 of the device popup shows NVR North Gate, which is stored later as dev-01.
        ReportTestSupport.tapPopupRow(0, R.id.tv_alarm_dialog_title);
        assertEquals("NVR North Gate", device.getText().toString());
        activity.findViewById(R.id.tv_alarm_report_confirm).performClick();
        // With a device but no type, confirm adds nothing to the store.
        assertEquals(before, SERVER.server().store().snapshot("appAlarms").length());

        activity.findViewById(R.id.tv_alarm_report_type).performClick();
        // Type row 0 is stored as ALARM_DEVICE_FAULT.
        ReportTestSupport.tapPopupRow(0, R.id.tv_alarm_dialog_title);
        activity.findViewById(R.id.tv_alarm_report_level).performClick();
        // Level row 1 is stored as level 2, one more than the row index, just as row 0 gives level
        // 1 in the map test.
        ReportTestSupport.tapPopupRow(1, R.id.tv_alarm_dialog_title);
        activity.findViewById(R.id.tv_alarm_report_confirm).performClick();
        // The report goes to the server asynchronously, so the test polls until the screen
        // finishes.
        AppLogin.await(activity::isFinishing);

        JSONArray alarms = SERVER.server().store().snapshot("appAlarms");
        assertEquals(before + 1, alarms.length());
        JSONObject alarm = alarms.optJSONObject(alarms.length() - 1);
        assertEquals("dev-01", alarm.optString("devId"));
        assertEquals("ALARM_DEVICE_FAULT", alarm.optString("alarmCode"));
        assertEquals(2, alarm.optInt("alarmLevel"));
        assertEquals("Door forced open", alarm.optString("alarmDescription"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), started.getComponent().getClassName());
        // No photo or video was picked, so the stored file list is empty.
        assertTrue(alarm.optJSONArray("fileList").length() == 0);
    }
}
