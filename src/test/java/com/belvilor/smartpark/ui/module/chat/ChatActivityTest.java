/*
 * Tests group chat for group cg1 with ChatTestSession and StandInImServer. The group is registered
 * through GroupEventManager, and the test waits until IntercomManager knows u1002's nickname. A
 * message from u1002 is then kept by ChatStore as unread with a name-prefixed summary. Opening
 * ChatActivity with the stored group's id clears the unread count. Sending padded text stores one
 * trimmed message from u1001 shown as view type 2, and a later incoming message shows as type 1.
 */
package com.belvilor.smartpark.ui.module.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.schema.ChatGroup;
import app.chat.schema.ChatMessage;
import app.chat.schema.ChatStore;
import app.group.UserGroup;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.im.GroupEventManager;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;
import com.selrobex.starrtcsdk.core.im.StandInImServer;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * A per-test rule built on the class server, so each test gets its own chat session on the
     * shared server.
     */
    @Rule
    public final ChatTestSession session = new ChatTestSession(SERVER);

    /**
     * A message from another member waits as unread; opening the chat shows it and resets the
     * count; a sent text is stored once (the server's echo adds no copy), shows on the right and
     * becomes the summary; a message arriving while open shows at once.
     */
    @Test
    public void receiveOpenSendAndReceiveAgain() throws Exception {
        UserGroup group = new UserGroup();
        // Only groupId and userGroupName are set; syncGroups then receives this one group as the
        // list to sync.
        group.fromJson(new JSONObject("{\"groupId\":\"cg1\",\"userGroupName\":\"Security team\"}"));
        GroupEventManager.getInstance().syncGroups(Collections.singletonList(group));
        String me = UserSession.getInstance().getId();
        // The summary carries the sender's nickname, so the message is sent only after
        // IntercomManager has resolved u1002.
        AppLogin.await(() -> "Guard Li".equals(IntercomManager.getInstance().getNickName("u1002")));
        StandInImServer.getInstance().sendGroupMessage("u1002", "cg1", "gate closed");
        // Delivery is posted to the main looper; idling runs it before the store is read.
        ShadowLooper.idleMainLooper();
        ChatGroup stored = ChatStore.getInstance().queryGroup(me, 2, "cg1");
        assertEquals(1, stored.getUnreadCount());
        assertEquals("Guard Li : gate closed", stored.getSummary());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_CHAT_NAME, "Security team")
                .putExtra(ChatActivity.EXTRA_CHAT_ID, stored.getStoreId());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_group_chat_recycler);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(0, ChatStore.getInstance().getGroupById(stored.getStoreId()).getUnreadCount());
        assertEquals(1, adapter.getItemCount());
        // View type 1 is another member's message; the sent one below gets type 2.
        assertEquals(1, adapter.getItemViewType(0));

        EditText input = activity.findViewById(R.id.et_group_chat_input);
        // Surrounding spaces are trimmed before storing, as the content check below shows.
        input.setText(" all clear ");
        activity.findViewById(R.id.tv_group_chat_send).performClick();
        ShadowLooper.idleMainLooper();
        List<ChatMessage> messages = ChatStore.getInstance().queryMessages(me, "cg1");
        // Two messages, the received one and the sent one; the server's echo of the sent text adds
        // no third.
        assertEquals(2, messages.size());
        assertEquals("all clear", messages.get(1).getContent());
        assertEquals("u1001", messages.get(1).getSenderId());
        assertEquals(2, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals("", input.getText().toString());
        assertEquals("Admin : all clear", ChatStore.getInstance().queryGroup(me, 2, "cg1").getSummary());

        StandInImServer.getInstance().sendGroupMessage("u1002", "cg1", "thanks");
        ShadowLooper.idleMainLooper();
        // While the screen is open, the new message reaches the adapter directly as a third item
        // of the incoming type.
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(2));
    }
}
