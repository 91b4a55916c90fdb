/*
 * Checks AddressBookActivity opened in the mode selected by TYPE 7. In that mode the title shows
 * the video-talk string and the list shows the one contact the server returns. ChatTestSession
 * supplies the logged-in session and chat services the list needs. The first row is laid out by
 * hand and its name text is read.
 */
package com.belvilor.smartpark.ui.module.intercom;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.chat.ChatTestSession;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ChatTestSession session = new ChatTestSession(SERVER);

    /** The workbench's video-talk tile (TYPE 7) lists the users one can talk to. */
    @Test
    public void videoTalkListsTheContacts() {
        // TYPE 7 selects the video-talk mode. Other values are not exercised here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressBookActivity.class).putExtra("TYPE", 7);
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.address_book_video_talk),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.rv_smart_refresh_recycler);
        // The contacts arrive asynchronously, so the test waits until the adapter reports exactly
        // one.
        AppLogin.await(() -> list.getAdapter().getItemCount() == 1);
        // UNSPECIFIED measure specs plus a 480x800 layout make the RecyclerView create row 0's
        // view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Guard Li", ((TextView) list.getChildAt(0).findViewById(R.id.item_group_members_tv_name)).getText().toString());
    }
}
