/*
 * Keeps the user's chat messages and conversation records in a local SQLite database through one
 * shared instance. init builds the SQLiteOpenHelper once, and both tables are created on first
 * open. Every query and write goes through db(), which reopens with the application context if
 * init was never called or release closed the helper. Rows are mapped by readBase plus a reader
 * for each table. Writes pass positional value arrays whose order must match the SQL in
 * MessageDbContract. Public methods are synchronized on the instance, so calls into the store run
 * one at a time.
 */
package app.chat.schema;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvilor.smartpark.MyApplication;

import java.util.ArrayList;
import java.util.List;

import sdk.cloud.net.util.StringUtils;
import sdk.core.data.db.ChatBase;

/**
 * 本地消息存储：群聊消息及会话记录，表结构与SQL见 MessageDbContract
 * <p>
 * ChatMessage is a row of the chat table (groupId = receiverId, chatType = type); ChatGroup a row
 * of the history table (groupId = conversationId, unreadCount = newMsgCount, summary = lastMsg,
 * timeText = lastTime, storeId = id). A duration is kept as audioDuration.
 */
public class ChatStore {

    /** The chat type of group conversations. */
    private static final int GROUP_CHAT = 2;

    private static final ChatStore INSTANCE = new ChatStore();

    /**
     * null before init and after release; only read or set while the instance lock is held.
     */
    private SQLiteOpenHelper helper;

    public static ChatStore getInstance() {
        return INSTANCE;
    }

    /**
     * Repeated calls keep the first helper. The helper holds the application context, not the one
     * passed in.
     */
    public synchronized void init(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), MessageDbContract.DATABASE_NAME, null,
                    MessageDbContract.DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(MessageDbContract.CREATE_CHAT_MESSAGE_TABLE);
                    db.execSQL(MessageDbContract.CREATE_HISTORY_MESSAGE_TABLE);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /**
     * release does not disable the store: the next call reopens the database through db().
     */
    public synchronized void release() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /** The messages of a group conversation of the user, oldest first. */
    public synchronized List<ChatMessage> queryMessages(String userId, String groupId) {
        List<ChatMessage> messages = new ArrayList<>();
        // The arguments fill the placeholders in order: the user, the chat type fixed at 2 (group)
        // and the receiver. The cursor is closed when the block ends, also on an exception.
        try (Cursor cursor = db().rawQuery(MessageDbContract.SELECT_CHAT_BY_USER_TYPE_RECEIVER,
                new String[]{userId, String.valueOf(GROUP_CHAT), groupId})) {
            while (cursor.moveToNext()) {
                messages.add(readMessage(cursor));
            }
        }
        return messages;
    }

    public synchronized void insertMessage(ChatMessage message) {
        // The 16 values are positional and must match INSERT_CHAT_MESSAGE one for one. Here chat
        // type comes before the sender and the group id and name come after it, an order that
        // differs from groupValues.
        db().execSQL(MessageDbContract.INSERT_CHAT_MESSAGE, new Object[]{
                message.getUserId(), message.getMessageType(), message.getContent(), null, null,
                message.getDuration(), null, null, message.getTime(), message.getChatType(),
                message.getSenderId(), message.getSenderName(), message.getGroupId(), message.getGroupName(),
                null, null});
    }

    /**
     * Unlike queryMessages, this takes the chat type from the caller; it gives an empty list when
     * the user has no records.
     */
    public synchronized List<ChatGroup> queryGroups(String userId, int chatType) {
        List<ChatGroup> groups = new ArrayList<>();
        try (Cursor cursor = db().rawQuery(MessageDbContract.SELECT_HISTORY_BY_USER_TYPE,
                new String[]{userId, String.valueOf(chatType)})) {
            while (cursor.moveToNext()) {
                groups.add(readGroup(cursor));
            }
        }
        return groups;
    }

    /** The user's record of one conversation, or null. */
    public synchronized ChatGroup queryGroup(String userId, int chatType, String groupId) {
        // Only the first row is read if several match.
        return firstGroup(MessageDbContract.SELECT_HISTORY_BY_USER_TYPE_CONVERSATION,
                userId, String.valueOf(chatType), groupId);
    }

    /** The record with this store id, or null. */
    public synchronized ChatGroup getGroupById(int storeId) {
        return firstGroup(MessageDbContract.SELECT_HISTORY_MESSAGE_BY_ID, String.valueOf(storeId));
    }

    public synchronized void insertGroup(ChatGroup group) {
        // The 20 values leave out the store id.
        db().execSQL(MessageDbContract.INSERT_HISTORY_MESSAGE, groupValues(group, false));
    }

    public synchronized void updateGroup(ChatGroup group) {
        // Passes the same 20 values plus the store id, 21 in all, so the group must carry the id
        // that readGroup set.
        db().execSQL(MessageDbContract.UPDATE_HISTORY_MESSAGE, groupValues(group, true));
    }

    private SQLiteDatabase db() {
        // Covers callers that never ran init and calls made after release. The nested call to the
        // synchronized init is allowed because the lock is reentrant.
        if (helper == null) {
            init(MyApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    /** The history columns in the order of INSERT_HISTORY_MESSAGE; UPDATE adds the id last. */
    private static Object[] groupValues(ChatGroup group, boolean withId) {
        List<Object> values = new ArrayList<>();
        values.add(group.getUserId());
        values.add(group.getMessageType());
        values.add(group.getContent());
        values.add(null);
        values.add(null);
        values.add(group.getDuration());
        values.add(null);
        values.add(null);
        values.add(group.getTime());
        values.add(group.getGroupId());
        values.add(group.getGroupName());
        values.add(group.getChatType());
        values.add(null);
        values.add(group.getUnreadCount());
        // Summary, time text and sender id go through nullToEmpty, while the other text values go
        // in as they are.
        values.add(StringUtils.nullToEmpty(group.getSummary()));
        values.add(StringUtils.nullToEmpty(group.getTimeText()));
        values.add(StringUtils.nullToEmpty(group.getSenderId()));
        values.add(group.getSenderName());
        values.add(null);
        values.add(null);
        if (withId) {
            values.add(group.getStoreId());
        }
        return values.toArray();
    }

    private ChatGroup firstGroup(String sql, String... args) {
        try (Cursor cursor = db().rawQuery(sql, args)) {
            // An empty result gives null and extra rows are ignored. readGroup copies the values
            // out before try-with-resources closes the cursor.
            return cursor.moveToFirst() ? readGroup(cursor) : null;
        }
    }

    private static ChatMessage readMessage(Cursor cursor) {
        ChatMessage message = readBase(cursor, new ChatMessage());
        // In the chat table, ChatMessage keeps the receiver columns as its group id and name.
        message.setGroupId(text(cursor, MessageDbContract.COLUMN_RECEIVER_ID));
        message.setGroupName(text(cursor, MessageDbContract.COLUMN_RECEIVER_NAME));
        return message;
    }

    private static ChatGroup readGroup(Cursor cursor) {
        ChatGroup group = readBase(cursor, new ChatGroup());
        group.setGroupId(text(cursor, MessageDbContract.COLUMN_CONVERSATION_ID));
        group.setGroupName(text(cursor, MessageDbContract.COLUMN_CONVERSATION_NAME));
        // Columns are found by name, so their order in the SELECT does not matter.
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so every
        // history SELECT used here must return all these columns.
        group.setUnreadCount(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDbContract.COLUMN_NEW_MSG_COUNT)));
        group.setSummary(text(cursor, MessageDbContract.COLUMN_LAST_MSG));
        group.setTimeText(text(cursor, MessageDbContract.COLUMN_LAST_TIME));
        return group;
    }

    /** The columns both tables have: id, user, message, time, chat type and sender. */
    private static <T extends ChatBase> T readBase(Cursor cursor, T row) {
        // These columns are read from both tables, so each chat and history SELECT must include
        // them all.
        row.setStoreId(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDbContract.COLUMN_ID)));
        row.setUserId(text(cursor, MessageDbContract.COLUMN_USER_ID));
        row.setMessageType(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDbContract.COLUMN_MSG_TYPE)));
        row.setContent(text(cursor, MessageDbContract.COLUMN_MSG));
        row.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MessageDbContract.COLUMN_AUDIO_DURATION)));
        row.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(MessageDbContract.COLUMN_SEND_TIME)));
        row.setChatType(cursor.getInt(cursor.getColumnIndexOrThrow(MessageDbContract.COLUMN_TYPE)));
        row.setSenderId(text(cursor, MessageDbContract.COLUMN_SENDER_ID));
        row.setSenderName(text(cursor, MessageDbContract.COLUMN_SENDER_NAME));
        return row;
    }

    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
