/*
 * Covers the report list at both ends. After a server reset the app's session is gone, so the list
 * loads nothing and shows its empty view. Once logged in again, and with eleven alarms posted
 * directly to the server beside the seeded one, the list first shows ten items. A pull up at the
 * bottom then loads the remaining two.
 */
package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ReportTestSupport report = new ReportTestSupport(SERVER);

    @Test
    public void listShowsTheEmptyViewWhenNothingComesAndPagesTenAtATime() throws Exception {
        // The platform restarted: the app's session is gone and the list gets nothing.
        SERVER.server().reset();
        // With no session, the list screen gets no items and must switch to its empty view.
        ReportListActivity empty = ReportTestSupport.open(ReportListActivity.class);
        View emptyView = empty.findViewById(R.id.ev_smart_refresh_empty);
        AppLogin.await(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_smart_refresh_recycler)).getAdapter().getItemCount());

        // Admin has reported one alarm in the seed; eleven more make two pages.
        AppLogin.login(SERVER, "admin", "admin123");
        // A separate login gives a nonce for posting alarms straight to the server rather than
        // through the app.
        String nonce = StandInServerRule.login("admin", "admin123");
        for (int i = 0; i < 11; i++) {
            JSONObject alarm = new JSONObject().put("alarmLocation", "Gate " + i).put("alarmCode", "ALARM_OTHER").put("alarmLevel", 3);
            // Every post must answer resultCode 00000000; one seeded alarm plus 11 posted makes
            // 12.
            assertEquals("00000000", StandInServerRule.post("/uas/v1/api/scs/app/alarm/addmapalarm", alarm, nonce).optString("resultCode"));
        }
        ReportListActivity activity = ReportTestSupport.open(ReportListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_smart_refresh_recycler);
        // The first page holds 10 of the 12.
        AppLogin.await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.ev_smart_refresh_empty).getVisibility());
        TextView type = list.getChildAt(0).findViewById(R.id.tv_alarm_report_item_description);
        assertEquals(activity.getString(R.string.home_mine_center_alarm_big_type)
                + activity.getString(R.string.home_mine_center_alarm_type_three), type.getText().toString());

        // Pulling up at the end of the list loads the second page.
        list.scrollToPosition(9);
        // canScrollVertically(1) turns false once the list is at its bottom, which is where a pull
        // up loads more.
        AppLogin.await(() -> !list.canScrollVertically(1));
        View layout = activity.findViewById(R.id.srl_smart_refresh_layout);
        long down = SystemClock.uptimeMillis();
        // A drag from y 300 up to y 60, 240 px in 100 ms, is sent to the refresh layout itself
        // rather than to the list.
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 60, 0));
        // 10 from the first page plus the 2 left for the second.
        AppLogin.await(() -> list.getAdapter().getItemCount() == 12);
    }
}
