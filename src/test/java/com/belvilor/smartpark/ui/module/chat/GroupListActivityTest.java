/*
 * Checks that GroupListActivity opens a group's SuperRoomActivity with the room name, creator and
 * room id as extras. It also checks that the opened room reaches its joined state and switches to
 * speaking when the talk button is pressed. ChatTestSession provides the logged-in admin and the
 * running chat services. The room screen is built from the exact intent the list started, so the
 * extras it reads are the ones checked.
 */
package com.belvilor.smartpark.ui.module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.selrobex.ui.superroom.SuperRoomActivity;
import com.belvilor.smartpark.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ChatTestSession session = new ChatTestSession(SERVER);

    /** A tapped group opens its room (name falls back to the group's, creator admin); the room joins and takes the mic. */
    @Test
    public void groupOpensItsRoomWhichJoinsAndTalks() {
        // The list loads its two groups asynchronously; await holds the test until both rows are
        // present.
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_smart_refresh_recycler);
        AppLogin.await(() -> list.getAdapter().getItemCount() == 2);
        // Manual measure and layout give the RecyclerView bounds so that it creates its row views
        // before a row is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 1 is the "Managers" group, whose room is "room-2".
        list.getChildAt(1).performClick();

        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuperRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("Managers", room.getStringExtra(SuperRoomActivity.EXTRA_ROOM_NAME));
        // The creator is the logged-in user name, "admin".
        assertEquals("admin", room.getStringExtra(SuperRoomActivity.EXTRA_CREATOR));
        assertEquals("room-2", room.getStringExtra(SuperRoomActivity.EXTRA_ROOM_ID));

        // Building the room from the recorded intent hands it the same extras asserted above.
        SuperRoomActivity roomScreen = Robolectric.buildActivity(SuperRoomActivity.class, room).setup().get();
        // Lets the room's posted join work finish before its state text is read.
        ShadowLooper.idleMainLooper();
        TextView state = roomScreen.findViewById(R.id.tv_super_room_state);
        assertEquals(roomScreen.getString(R.string.super_room_joined), state.getText().toString());
        roomScreen.findViewById(R.id.btn_super_room_talk).performClick();
        // Idles again so that the state change caused by the talk click is applied before the text
        // is compared.
        ShadowLooper.idleMainLooper();
        assertEquals(roomScreen.getString(R.string.super_room_speaking), state.getText().toString());
    }
}
