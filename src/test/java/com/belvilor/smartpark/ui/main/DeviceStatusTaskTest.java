/*
 * Starts DeviceStatusTask after an admin login and waits until the server has stored a usage
 * report with usageCode 1003. It then expects that report's actionResult to be 1. The task is
 * stopped in a finally block, so its polling ends even when the wait fails.
 */
package com.belvilor.smartpark.ui.main;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppLogin;
import standin.StandInServerRule;

/** The heartbeat: each poll tells the server the user is online and reports the outcome (usage 1003). */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusTaskTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void heartbeatReachesServerAndIsReportedAsSuccess() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        DeviceStatusTask task = new DeviceStatusTask();
        task.start(true);
        try {
            // The report is sent after a poll completes, so the server's store is read repeatedly
            // until one shows up.
            AppLogin.await(() -> heartbeatReport() != null);
        } finally {
            task.stop();
        }
        assertEquals(1, heartbeatReport().optInt("actionResult"));
    }

    /**
     * Scans the usageReports snapshot in order and returns the report object of the first entry
     * with usageCode 1003, or null; entries without a report object are skipped.
     */
    private static JSONObject heartbeatReport() {
        JSONArray reports = SERVER.server().store().snapshot("usageReports");
        for (int i = 0; i < reports.length(); i++) {
            JSONObject report = reports.optJSONObject(i).optJSONObject("report");
            if (report != null && report.optInt("usageCode") == 1003) {
                return report;
            }
        }
        return null;
    }
}
