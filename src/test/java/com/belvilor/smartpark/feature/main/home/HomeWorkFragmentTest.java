package com.belvilor.smartpark.feature.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.attendance.ui.AttendanceStatisticsFragment;
import com.belvilor.smartpark.attendance.ui.MyAttendanceFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.ui.main.ParkMainActivity;
import com.belvilor.smartpark.ui.module.alarms.AlarmListActivity;
import com.belvilor.smartpark.ui.module.assets.MyAssetsActivity;
import com.belvilor.smartpark.ui.module.chat.ChatListActivity;
import com.belvilor.smartpark.ui.module.chat.GroupListActivity;
import com.belvilor.smartpark.ui.module.intercom.AddressBookActivity;
import com.belvilor.smartpark.ui.module.map.DigitalMapActivity;
import com.belvilor.smartpark.ui.module.notice.NoticeActivity;
import com.belvilor.smartpark.ui.module.patrol.PatrolListActivity;
import com.belvilor.smartpark.ui.module.record.RecordBrowseFragment;
import com.belvilor.smartpark.ui.module.report.AlarmReportActivity;
import com.belvilor.smartpark.ui.module.sos.SosActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.StandInServerRule;

/** The workbench on the main screen: every tile opens its module. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class HomeWorkFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        ActivityController<ParkMainActivity> controller = Robolectric.buildActivity(ParkMainActivity.class).setup();
        ParkMainActivity activity = controller.get();
        // Runs the work posted during setup so the tiles exist before the search.
        ShadowLooper.idleMainLooper();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Drops intents started during setup, so each getNextStartedActivity in assertOpens
        // returns the one its own tile started.
        app.clearNextStartedActivities();
        try {
            assertOpens(activity, R.string.home_work_bench_browse, PlaceHolderActivity.class, BrowseFragment.class, -1);
            assertOpens(activity, R.string.home_work_bench_record, PlaceHolderActivity.class, RecordBrowseFragment.class, -1);
            assertOpens(activity, R.string.home_work_bench_alarm_handle, AlarmListActivity.class, null, -1);
            assertOpens(activity, R.string.home_work_bench_daily_patrol, PatrolListActivity.class, null, -1);
            assertOpens(activity, R.string.home_work_bench_alarm_report, AlarmReportActivity.class, null, -1);
            assertOpens(activity, R.string.home_work_bench_digital_map, DigitalMapActivity.class, null, -1);
            assertOpens(activity, R.string.home_work_bench_sos, SosActivity.class, null, -1);
            // Video talk and single voice both open AddressBookActivity and differ only in TYPE, 7
            // and 9; a type of -1 skips that check.
            assertOpens(activity, R.string.home_work_bench_video_talk, AddressBookActivity.class, null, 7);
            assertOpens(activity, R.string.home_work_bench_group_voice, GroupListActivity.class, null, -1);
            assertOpens(activity, R.string.home_work_bench_single_voice, AddressBookActivity.class, null, 9);
            assertOpens(activity, R.string.home_work_bench_group_chat, ChatListActivity.class, null, -1);
            assertOpens(activity, R.string.home_work_bench_my_attendance, PlaceHolderActivity.class, MyAttendanceFragment.class, -1);
            assertOpens(activity, R.string.home_work_bench_attendance_statistics, PlaceHolderActivity.class,
                    AttendanceStatisticsFragment.class, -1);
            assertOpens(activity, R.string.home_work_bench_notice, NoticeActivity.class, null, -1);
            assertOpens(activity, R.string.assets_title, MyAssetsActivity.class, null, -1);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Fails with the tile title as its message when no tile matches. The started intent is taken
     * off the application's queue, so each call consumes exactly one. A null fragment skips the
     * fragment check and a negative type skips the TYPE check. Because getIntExtra defaults to 0,
     * a missing extra fails any expected type such as 7.
     */
    private static void assertOpens(ParkMainActivity activity, int title, Class<?> screen, Class<?> fragment, int type) {
        View tile = findTile(activity.findViewById(R.id.rv_home_page_recycler), activity.getString(title));
        assertNotNull(activity.getString(title), tile);
        tile.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        if (fragment != null) {
            assertEquals(fragment.getName(), started.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY));
        }
        if (type >= 0) {
            assertEquals(type, started.getIntExtra("TYPE", 0));
        }
    }

    /** The tile (its clickable row) whose title reads text. */
    private static View findTile(View view, String text) {
        // A row matches when it carries the tile layout id and its title child reads the text. The
        // search is depth-first and returns the first match, or null when there is none.
        if (view.getId() == R.id.ll_home_item_layout
                && text.equals(((TextView) view.findViewById(R.id.iv_home_item_title)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTile(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
