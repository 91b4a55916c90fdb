/*
 * Checks ChatNumberFragment in pick mode. The fragment is hosted in PlaceHolderActivity, built
 * from the intent that startWithIntent records on the application. The test waits for the server's
 * single chat user to fill the grid, then taps that user. It then reads the finished activity's
 * result and parses the EXTRA_CONTENT string back into a ChatItem.
 */
package com.belvilor.smartpark.ui.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.core.cloud.model.chat.ChatItem;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChatNumberFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * ChatTestSession logs in and starts the chat services before the fragment asks for users.
     */
    @Rule
    public final ChatTestSession session = new ChatTestSession(SERVER);

    /** The chat users fill a 4-column grid; in pick mode a tap returns the picked user. */
    @Test
    public void membersGridAndPickReturnsTheMember() {
        // EXTRA_CLICK set to true is what makes a tap finish the screen with a result instead of
        // doing something else.
        Intent extras = new Intent().putExtra(ChatNumberFragment.EXTRA_CLICK, true);
        // This only records a start intent under Robolectric. The next two lines pick that intent
        // up and build the activity from it, so the fragment sees the extras.
        PlaceHolderActivity.startWithIntent(ChatNumberFragment.class, extras);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlaceHolderActivity activity = Robolectric.buildActivity(PlaceHolderActivity.class, started).setup().get();
        // Runs work posted to the main looper, such as the fragment transaction, before the views
        // are looked up.
        ShadowLooper.idleMainLooper();

        RecyclerView grid = activity.findViewById(R.id.rv_smart_refresh_recycler);
        AppLogin.await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Laying the grid out by hand creates its child views. Otherwise getChildAt(0) would be
        // null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();

        // The tap must both set RESULT_OK and finish. Either one alone fails the test.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ChatItem picked = new ChatItem();
        // EXTRA_CONTENT holds the picked user as a string that ChatItem.parse turns back into an
        // object.
        picked.parse(shadowOf(activity).getResultIntent().getStringExtra(ChatNumberFragment.EXTRA_CONTENT));
        assertEquals("Guard Li", picked.getName());
    }
}
