/*
 * Opens the alarm report screen as admin and checks that it shows two tabs, device alarms and then
 * map alarms, and that its top icon starts the report list.
 */
package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvilor.smartpark.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AlarmReportActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ReportTestSupport report = new ReportTestSupport(SERVER);

    @Test
    public void hubShowsDeviceAndMapTabsAndTheIconOpensTheReportList() {
        AlarmReportActivity activity = ReportTestSupport.open(AlarmReportActivity.class);
        // Runs the work the screen posted to the main looper while it started, so the tabs exist
        // before they are counted.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.alarm_report_device_alarm), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.alarm_report_map_alarm), tabs.getTabAt(1).getText().toString());

        // The click records the start of ReportListActivity, and getNextStartedActivity takes that
        // intent from the shadow's queue.
        activity.findViewById(R.id.iv_refresh).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), started.getComponent().getClassName());
    }
}
