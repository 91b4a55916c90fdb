package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvilor.smartpark.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AlarmReportActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void closeScreens() {
        ReportTestSupport.closeAll();
    }

    @Test
    public void hubShowsDeviceAndMapTabsAndTheIconOpensTheReportList() {
        ReportTestSupport.appLogin(SERVER, "admin", "admin123");
        AlarmReportActivity activity = ReportTestSupport.open(AlarmReportActivity.class);
        ReportTestSupport.await(() -> true);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.alarm_report_device_alarm), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.alarm_report_map_alarm), tabs.getTabAt(1).getText().toString());

        activity.findViewById(R.id.iv_refresh).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), started.getComponent().getClassName());
    }
}
