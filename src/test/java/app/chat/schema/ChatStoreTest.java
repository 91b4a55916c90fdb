/*
 * Exercises ChatStore on a Robolectric application. The store is opened before each test and
 * released after it. Groups and messages are inserted for two users, two chat types and several
 * groups. The queries, and an update, must return or change only the matching rows.
 */
package app.chat.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Robolectric supplies the Android context that ChatStore.init needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    private final ChatStore store = ChatStore.getInstance();

    @Before
    public void open() {
        store.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Releasing after every test matters because getInstance returns the same store each time,
        // and the next test opens it again.
        store.release();
    }

    /** Groups and messages are kept apart by user, chat type and group; an update changes only its row. */
    @Test
    public void queriesFilterByUserTypeAndGroup() {
        store.insertGroup(group("u1", 2, "g1", "Gate"));
        store.insertGroup(group("u1", 2, "g2", "Office"));
        store.insertGroup(group("u2", 2, "g1", "Gate"));
        // u1 has two type-2 groups, g1 and g2. The u2 row and the type-1 g3 row are there to be
        // filtered out.
        store.insertGroup(group("u1", 1, "g3", "Peer"));

        List<ChatGroup> groups = store.queryGroups("u1", 2);
        assertEquals(2, groups.size());
        // Index 1 being Office shows queryGroups returns the two groups in the order they were
        // inserted.
        assertEquals("Office", groups.get(1).getGroupName());
        ChatGroup gate = store.queryGroup("u1", 2, "g1");
        // g3 exists for u1 only as chat type 1, so a type-2 lookup finds nothing.
        assertNull(store.queryGroup("u1", 2, "g3"));

        gate.setUnreadCount(4);
        gate.setSummary("Li : hello");
        store.updateGroup(gate);
        assertEquals(4, store.getGroupById(gate.getStoreId()).getUnreadCount());
        assertEquals("Li : hello", store.queryGroup("u1", 2, "g1").getSummary());
        // u2's g1 shares the group id but not the user, so the update left its unread count at 0.
        assertEquals(0, store.queryGroup("u2", 2, "g1").getUnreadCount());

        store.insertMessage(message("u1", 2, "g1", "first", 100));
        store.insertMessage(message("u1", 2, "g2", "elsewhere", 200));
        store.insertMessage(message("u2", 2, "g1", "other user", 300));
        store.insertMessage(message("u1", 1, "g1", "private", 400));
        store.insertMessage(message("u1", 2, "g1", "second", 500));

        // The query takes user and group only, yet the row stored under chat type 1 is left out
        // along with the other user's and the other group's. The result is just first and second.
        List<ChatMessage> messages = store.queryMessages("u1", "g1");
        assertEquals(2, messages.size());
        assertEquals("first", messages.get(0).getContent());
        assertEquals("second", messages.get(1).getContent());
        assertEquals(500, messages.get(1).getTime());
        assertEquals("s1", messages.get(1).getSenderId());
        // The group name comes from the message record itself, set to Gate by the message helper.
        assertEquals("Gate", messages.get(1).getGroupName());
    }

    private static ChatGroup group(String userId, int chatType, String groupId, String name) {
        ChatGroup group = new ChatGroup();
        group.setUserId(userId);
        group.setChatType(chatType);
        group.setGroupId(groupId);
        group.setGroupName(name);
        return group;
    }

    private static ChatMessage message(String userId, int chatType, String groupId, String text, long time) {
        ChatMessage message = new ChatMessage();
        message.setUserId(userId);
        message.setChatType(chatType);
        message.setMessageType(1);
        message.setGroupId(groupId);
        message.setGroupName("Gate");
        message.setContent(text);
        message.setTime(time);
        message.setSenderId("s1");
        message.setSenderName("Li");
        return message;
    }
}
