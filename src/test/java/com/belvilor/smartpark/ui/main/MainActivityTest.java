/*
 * Runs the older MainActivity through its whole life from one admin login. Creation adds exactly
 * one live periodic task and, with password status 0, asks for a password change through
 * PlaceHolderActivity. The test clicks the three bottom tabs and sets the pager to check that the
 * page index, title and selected tab stay in step. It then delivers a new intent and checks the
 * two-step back exit. Replaying the password result with status 3 must start LoginActivity, and
 * destroying the activity must bring the live count on the shared scheduler back down.
 */
package com.belvilor.smartpark.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.module.me.ChangePasswordFragment;
import com.belvilor.smartpark.utils.TokenProvider;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import standin.AppLogin;
import standin.StandInServerRule;

/** The older main screen: its bottom tabs, the password prompt and its outcome, back to exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void tabsPasswordPromptAndBack() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        // Points the client's request address at the class-rule server on localhost, so the
        // activity's calls reach it on its port.
        AppSettings.getInstance().setClientRequestIp("127.0.0.1");
        AppSettings.getInstance().setClientRequestPort(String.valueOf(SERVER.port()));
        TokenProvider.getInstance().clearToken();
        UserSession.getCurrentUser().setStatus(0);

        // Counted before creation because the scheduler is shared app-wide; comparing against this
        // baseline isolates the one task the activity adds.
        int polls = livePolls();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(polls + 1, livePolls());
        ShadowActivity shadow = shadowOf(activity);
        // Password status 0: the change-password screen opens for its result.
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        assertEquals(PlaceHolderActivity.class.getName(), prompt.intent.getComponent().getClassName());
        assertEquals(ChangePasswordFragment.class.getName(), prompt.intent.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY));
        assertEquals("main", prompt.intent.getStringExtra("PASSWORD_CHANGE_TYPE"));
        // The request code ties the result to this prompt; receiveResult below replays it with the
        // same intent.
        assertEquals(101, prompt.requestCode);

        // Home, manage and me tabs; a tap switches page and title.
        ViewGroup bottom = activity.findViewById(R.id.main_bottom);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, bottom.getChildCount());
        assertEquals(activity.getString(R.string.main_bottom_tab_home), title(activity));
        bottom.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.main_bottom_tab_manage), title(activity));
        // The tab's selected state is expected to follow the pager page as well as the title.
        assertTrue(bottom.getChildAt(1).isSelected());
        bottom.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.main_bottom_tab_mine), title(activity));
        // Setting the pager directly rather than clicking checks that the title and tab selection
        // also follow page changes made from the pager.
        pager.setCurrentItem(0);
        assertEquals(activity.getString(R.string.main_bottom_tab_home), title(activity));
        assertTrue(bottom.getChildAt(0).isSelected());

        // Its alarm notification brings it back as it is.
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra(MainActivity.NOTIFICATION_TYPE_KEY, 5));
        assertEquals(0, pager.getCurrentItem());

        // Back on the home page (no web history) warns once, then closes the app.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.common_press_again_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        // The activity is finishing but not yet destroyed, so the password result replayed below
        // still reaches it.
        assertTrue(activity.isFinishing());

        // The password screen coming back with the password expired (status 3) logs out to the launcher.
        UserSession.getCurrentUser().setStatus(3);
        // ShadowActivity matches this intent to the earlier startActivityForResult call and
        // delivers the result with its request code.
        shadow.receiveResult(prompt.intent, Activity.RESULT_OK, null);
        // Runs whatever the result handling posted to the main looper before the next started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent restart = shadow.getNextStartedActivity();
        assertEquals("com.belvilor.smartpark.ui.startup.LoginActivity", restart.getComponent().getClassName());
        // Full teardown through pause, stop and destroy, so the count below is taken after the
        // activity has ended.
        controller.pause().stop().destroy();
        // its alarm poll ends with it
        assertEquals(polls, livePolls());
    }

    /** The periodic tasks scheduled and not cancelled. */
    private static int livePolls() {
        int live = 0;
        // The cast exposes the executor's queue; its entries are scheduled futures, and a
        // cancelled one can stay queued, so isCancelled separates live tasks from dead ones.
        for (Runnable task : ((ScheduledThreadPoolExecutor) AppContext.getInstance().getScheduler()).getQueue()) {
            live += ((Future<?>) task).isCancelled() ? 0 : 1;
        }
        return live;
    }

    /**
     * Reads the shared title bar text that each tab switch updates.
     */
    private static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }
}
