/*
 * Checks that ChatListActivity lists the chat groups the StandInServerRule server returns, writes
 * them to ChatStore without duplicates, and opens ChatActivity when a row is tapped.
 * ChatTestSession logs in as admin and starts the chat services before the test. The activity is
 * built twice, and the store is then queried for the logged-in user. The list's last build is laid
 * out by hand, and a tap on its first row is checked through the intent Robolectric records.
 */
package com.belvilor.smartpark.ui.module.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.schema.ChatGroup;
import app.chat.schema.ChatStore;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    /**
     * One server serves the whole class. JUnit starts class rules before instance rules, so the
     * server is already up when ChatTestSession logs in for each test.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ChatTestSession session = new ChatTestSession(SERVER);

    /** getGroupInfo's groups are written to the store once (a second load adds none) and listed; a tap opens the chat. */
    @Test
    public void serverGroupsAreStoredListedAndOpenTheChat() {
        // Declared outside the loop so that the activity and list from the second build are the
        // ones checked afterwards.
        ChatListActivity activity = null;
        RecyclerView list = null;
        // Two full loads. Any group the second load wrote again would show up as an extra stored
        // row.
        for (int load = 0; load < 2; load++) {
            activity = Robolectric.buildActivity(ChatListActivity.class).setup().get();
            RecyclerView shown = activity.findViewById(R.id.rv_smart_refresh_recycler);
            // Loading is asynchronous, so the count is read only after the adapter reaches its two
            // rows.
            AppLogin.await(() -> shown.getAdapter().getItemCount() == 2);
            // The lambda above needs the effectively final shown. list is reassigned on each pass
            // and so cannot be captured in its place.
            list = shown;
        }
        List<ChatGroup> stored = ChatStore.getInstance().queryGroups(UserSession.getInstance().getId(), 2);
        assertEquals(2, stored.size());
        assertEquals("Security team", stored.get(0).getGroupName());
        assertEquals("cg1", stored.get(0).getGroupId());

        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list real 480x800
        // bounds. Without this step the RecyclerView creates no child views and getChildAt returns
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("Managers", ((TextView) list.getChildAt(1).findViewById(R.id.tv_group_name)).getText().toString());
        list.getChildAt(0).performClick();

        // getNextStartedActivity removes the intent from Robolectric's queue of started
        // activities, so each intent can be read only once.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Security team", chat.getStringExtra(ChatActivity.EXTRA_CHAT_NAME));
        // The chat id extra is the store's own row id, not the server's group id "cg1". The
        // default of 0 only appears if the extra is missing.
        assertEquals(stored.get(0).getStoreId(), chat.getIntExtra(ChatActivity.EXTRA_CHAT_ID, 0));
    }
}
