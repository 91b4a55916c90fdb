/*
 * Holds, as interface constants, the schema and the SQL statements for two message tables: a
 * per-message chat table and a per-conversation history table. The CREATE strings spell column
 * names as literals, while the query, insert, delete and update strings are built by concatenating
 * the table-name and COLUMN_ constants declared further down, so the two spellings must stay in
 * step. The statements use positional ? parameters, which callers bind in the order the columns
 * appear in each string. Because every member is a compile-time constant, each string is assembled
 * by the compiler.
 */
package app.chat.schema;

/**
 * 本地数据库常量：数据库名、表名、字段名及SQL语句
 */
public interface MessageDbContract {

    /**
     * Name of the spare temp column, which both CREATE strings spell literally; both INSERT and
     * both UPDATE strings place it as their last data column, just after desc.
     */
    String TEMP = "temp";  // 预留字段

//    ----------------表定义----------------

    String CREATE_CHAT_MESSAGE_TABLE = "CREATE TABLE \"chat_message_table\" (\n" +
            "  \"id\" INTEGER NOT NULL,\n" +
            "  \"userId\" TEXT(30) NOT NULL,\n" +
            "  \"msgType\" INTEGER NOT NULL,\n" +
            "  \"msg\" TEXT(200),\n" +
            "  \"imgUrl\" TEXT(60),\n" +
            "  \"audioUrl\" TEXT(60),\n" +
            "  \"audioDuration\" INTEGER,\n" +
            "  \"videoUrl\" TEXT(60),\n" +
            "  \"videoDuration\" INTEGER,\n" +
            "  \"sendTime\" INTEGER NOT NULL,\n" +
            "  \"type\" INTEGER NOT NULL,\n" +
            "  \"senderId\" TEXT(30) NOT NULL,\n" +
            "  \"senderName\" TEXT(20),\n" +
            "  \"receiverId\" TEXT(30) NOT NULL,\n" +
            "  \"receiverName\" TEXT(20),\n" +
            "  \"desc\" TEXT(50),\n" +
            "  \"temp\" TEXT(50),\n" +
            "  PRIMARY KEY (\"id\")\n" +
            ")";

    /**
     * Both tables declare id as a single INTEGER primary key, which under SQLite makes it an alias
     * for the rowid, so inserts that leave id out get a value assigned. Here userId, msgType,
     * sendTime, conversationId, type, newMsgCount, lastMsg, lastTime and senderId are NOT NULL, so
     * binding null to any of them makes the insert fail.
     */
    String CREATE_HISTORY_MESSAGE_TABLE = "CREATE TABLE \"history_message_table\" (\n" +
            "  \"id\" INTEGER NOT NULL,\n" +
            "  \"userId\" TEXT(30) NOT NULL,\n" +
            "  \"msgType\" INTEGER NOT NULL,\n" +
            "  \"msg\" TEXT(200),\n" +
            "  \"imgUrl\" TEXT(60),\n" +
            "  \"audioUrl\" TEXT(60),\n" +
            "  \"audioDuration\" INTEGER,\n" +
            "  \"videoUrl\" TEXT(60),\n" +
            "  \"videoDuration\" INTEGER,\n" +
            "  \"sendTime\" INTEGER NOT NULL,\n" +
            "  \"conversationId\" TEXT(30) NOT NULL,\n" +
            "  \"conversationName\" TEXT(20),\n" +
            "  \"type\" INTEGER NOT NULL,\n" +
            "  \"count\" INTEGER,\n" +
            "  \"newMsgCount\" INTEGER NOT NULL,\n" +
            "  \"lastMsg\" TEXT(60) NOT NULL,\n" +
            "  \"lastTime\" TEXT(18) NOT NULL,\n" +
            "  \"senderId\" TEXT(30) NOT NULL,\n" +
            "  \"senderName\" TEXT(20),\n" +
            "  \"desc\" TEXT(50),\n" +
            "  \"temp\" TEXT(50),\n" +
            "  PRIMARY KEY (\"id\")\n" +
            ")";

    //    ----------------查寻语句----------------

    /**
     * chat_message_table
     */
    String SELECT_ALL_CHAT_MESSAGES = "SELECT * FROM " + MessageDbContract.CHAT_TABLE_NAME;
    /**
     * These strings name constants declared lower in the interface through the MessageDbContract.
     * qualified form; a bare simple name there would be an illegal forward reference. The
     * qualified constants are folded at compile time. Bind three values in this order: userId,
     * type, receiverId.
     */
    String SELECT_CHAT_BY_USER_TYPE_RECEIVER = SELECT_ALL_CHAT_MESSAGES + " WHERE " + MessageDbContract.COLUMN_USER_ID + " = ? AND " + MessageDbContract.COLUMN_TYPE + " = ? AND " + MessageDbContract.COLUMN_RECEIVER_ID + " = ?";
    /**
     * Takes four values: userId, type, then the same participant id twice, once for receiverId and
     * once for senderId. The parentheses matter because AND binds tighter than OR; without them, a
     * row whose senderId matched would be returned for any userId and type.
     */
    String SELECT_CHAT_BY_USER_TYPE_PARTICIPANT = SELECT_ALL_CHAT_MESSAGES + " WHERE " + MessageDbContract.COLUMN_USER_ID + " = ? AND " + MessageDbContract.COLUMN_TYPE + " = ? AND (" + MessageDbContract.COLUMN_RECEIVER_ID + " = ? OR " + MessageDbContract.COLUMN_SENDER_ID + " = ?" + ")";
    /**
     * One value, the id; since id is the primary key, this yields at most one row.
     */
    String SELECT_CHAT_BY_ID = SELECT_ALL_CHAT_MESSAGES + " WHERE " + MessageDbContract.COLUMN_ID + " = ?";

    /**
     * history_message_table
     */
    String SELECT_ALL_HISTORY_MESSAGES = "SELECT * FROM " + MessageDbContract.HISTORY_TABLE_NAME;
    /**
     * One value, the id; at most one row, as id is the history table's primary key.
     */
    String SELECT_HISTORY_MESSAGE_BY_ID = SELECT_ALL_HISTORY_MESSAGES + " WHERE " + MessageDbContract.COLUMN_ID + " = ?";
    /**
     * Two values in order userId, type; returns every conversation row for that pair.
     */
    String SELECT_HISTORY_BY_USER_TYPE = SELECT_ALL_HISTORY_MESSAGES + " WHERE " + MessageDbContract.COLUMN_USER_ID + " = ? AND " + MessageDbContract.COLUMN_TYPE + " = ?";
    /**
     * Three values: userId, type, conversationId.
     */
    String SELECT_HISTORY_BY_USER_TYPE_CONVERSATION = SELECT_ALL_HISTORY_MESSAGES + " WHERE " + MessageDbContract.COLUMN_USER_ID + " = ? AND " + MessageDbContract.COLUMN_TYPE + " = ? AND " + MessageDbContract.COLUMN_CONVERSATION_ID + " = ?";

    //    ----------------插入语句----------------

    /**
     * chat_message_table
     */
    String INSERT_CHAT_MESSAGE = "INSERT INTO " + MessageDbContract.CHAT_TABLE_NAME + " (" + MessageDbContract.COLUMN_USER_ID + "," + MessageDbContract.COLUMN_MSG_TYPE
            + "," + MessageDbContract.COLUMN_MSG + "," + MessageDbContract.COLUMN_IMG_URL + "," + MessageDbContract.COLUMN_AUDIO_URL
            + "," + MessageDbContract.COLUMN_AUDIO_DURATION + "," + MessageDbContract.COLUMN_VIDEO_URL + "," + MessageDbContract.COLUMN_VIDEO_DURATION
            + "," + MessageDbContract.COLUMN_SEND_TIME + "," + MessageDbContract.COLUMN_TYPE + "," + MessageDbContract.COLUMN_SENDER_ID + ","
            + MessageDbContract.COLUMN_SENDER_NAME + "," + MessageDbContract.COLUMN_RECEIVER_ID + "," + MessageDbContract.COLUMN_RECEIVER_NAME
            + "," + MessageDbContract.COLUMN_DESC + "," + MessageDbContract.TEMP + ")" + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * history_message_table
     */
    String INSERT_HISTORY_MESSAGE = "INSERT INTO " + MessageDbContract.HISTORY_TABLE_NAME + " (" + MessageDbContract.COLUMN_USER_ID + "," + MessageDbContract.COLUMN_MSG_TYPE
            + "," + MessageDbContract.COLUMN_MSG + "," + MessageDbContract.COLUMN_IMG_URL + "," + MessageDbContract.COLUMN_AUDIO_URL
            + "," + MessageDbContract.COLUMN_AUDIO_DURATION + "," + MessageDbContract.COLUMN_VIDEO_URL + "," + MessageDbContract.COLUMN_VIDEO_DURATION
            + "," + MessageDbContract.COLUMN_SEND_TIME + "," + MessageDbContract.COLUMN_CONVERSATION_ID + "," + MessageDbContract.COLUMN_CONVERSATION_NAME
            + "," + MessageDbContract.COLUMN_TYPE + "," + MessageDbContract.COLUMN_COUNT + "," + MessageDbContract.COLUMN_NEW_MSG_COUNT
            + "," + MessageDbContract.COLUMN_LAST_MSG + "," + MessageDbContract.COLUMN_LAST_TIME + "," + MessageDbContract.COLUMN_SENDER_ID
            + "," + MessageDbContract.COLUMN_SENDER_NAME + "," + MessageDbContract.COLUMN_DESC + "," + MessageDbContract.TEMP + ")"
            + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    // ----------------删除语句----------------

    /**
     * chat_message_table
     */
    String DELETE_ALL_CHAT_MESSAGES = "DELETE FROM " + MessageDbContract.CHAT_TABLE_NAME;
    /**
     * Removes at most one row, because id is unique; DELETE_ALL_CHAT_MESSAGES above has no WHERE
     * clause and empties the whole table.
     */
    String DELETE_CHAT_MESSAGE_BY_ID = "DELETE FROM " + MessageDbContract.CHAT_TABLE_NAME + " WHERE " + MessageDbContract.COLUMN_ID + " = ?";

    /**
     * history_message_table
     */
    String DELETE_ALL_HISTORY_MESSAGES = "DELETE FROM " + MessageDbContract.HISTORY_TABLE_NAME;
    /**
     * Same single-row rule as the chat delete, keyed on the history table's id.
     */
    String DELETE_HISTORY_MESSAGE_BY_ID = "DELETE FROM " + MessageDbContract.HISTORY_TABLE_NAME + " WHERE " + MessageDbContract.COLUMN_ID + " = ?";

    // ----------------修改语句----------------

    /**
     * chat_message_table
     */
    String UPDATE_CHAT_MESSAGE = "UPDATE " + MessageDbContract.CHAT_TABLE_NAME
            + " SET " + MessageDbContract.COLUMN_USER_ID + " = ?, " + MessageDbContract.COLUMN_MSG_TYPE + " = ?, " + MessageDbContract.COLUMN_MSG + " = ?, " + MessageDbContract.COLUMN_IMG_URL + " = ?, " + MessageDbContract.COLUMN_AUDIO_URL + " = ?, "
            + MessageDbContract.COLUMN_AUDIO_DURATION + " = ?, " + MessageDbContract.COLUMN_VIDEO_URL + " = ?, " + MessageDbContract.COLUMN_VIDEO_DURATION + " = ?, " + MessageDbContract.COLUMN_SEND_TIME + " = ?, "
            + MessageDbContract.COLUMN_TYPE + " = ?, " + MessageDbContract.COLUMN_SENDER_ID + " = ?, " + MessageDbContract.COLUMN_SENDER_NAME + " = ?, " + MessageDbContract.COLUMN_RECEIVER_ID + " = ?, "
            + MessageDbContract.COLUMN_RECEIVER_NAME + " = ?, " + MessageDbContract.COLUMN_DESC + " = ?, " + TEMP + " = ? WHERE " + MessageDbContract.COLUMN_ID + " = ?";

    /**
     * history_message_table
     */
    String UPDATE_HISTORY_MESSAGE = "UPDATE " + MessageDbContract.HISTORY_TABLE_NAME + " SET " + MessageDbContract.COLUMN_USER_ID + " = ?, " + MessageDbContract.COLUMN_MSG_TYPE + " = ?, "
            + MessageDbContract.COLUMN_MSG + " = ?, " + MessageDbContract.COLUMN_IMG_URL + " = ?, " + MessageDbContract.COLUMN_AUDIO_URL + " = ?, " + MessageDbContract.COLUMN_AUDIO_DURATION + " = ?, "
            + MessageDbContract.COLUMN_VIDEO_URL + " = ?, " + MessageDbContract.COLUMN_VIDEO_DURATION + " = ?, " + MessageDbContract.COLUMN_SEND_TIME + " = ?, " + MessageDbContract.COLUMN_CONVERSATION_ID + " = ?, "
            + MessageDbContract.COLUMN_CONVERSATION_NAME + " = ?, " + MessageDbContract.COLUMN_TYPE + " = ?, " + MessageDbContract.COLUMN_COUNT + " = ?, " + MessageDbContract.COLUMN_NEW_MSG_COUNT + " = ?, "
            + MessageDbContract.COLUMN_LAST_MSG + " = ?, " + MessageDbContract.COLUMN_LAST_TIME + " = ?, " + MessageDbContract.COLUMN_SENDER_ID + " = ?, " + MessageDbContract.COLUMN_SENDER_NAME + " = ?, "
            + MessageDbContract.COLUMN_DESC + " = ?, " + TEMP + " = ? WHERE " + MessageDbContract.COLUMN_ID + " = ?";

    String DATABASE_NAME = "smart_patrol_db.db";  // 数据库名称
    int DATABASE_VERSION = 1;  // 数据库版本
    /**
     * These names feed every DML string, but the CREATE strings hard-code the same names, so
     * renaming one without the other points the statements at a table that does not exist.
     */
    String CHAT_TABLE_NAME = "chat_message_table";
    String HISTORY_TABLE_NAME = "history_message_table";

    /**
     * Both INSERT strings leave id out of their column lists, so the chat insert's 16 parameters
     * and the history insert's 20 start at userId. Both UPDATE strings take id last in their WHERE
     * clauses, as parameter 17 for chat and 21 for history.
     */
    String COLUMN_ID = "id";
    String COLUMN_USER_ID = "userId";
    String COLUMN_MSG_TYPE = "msgType";
    String COLUMN_MSG = "msg";
    String COLUMN_IMG_URL = "imgUrl";
    String COLUMN_AUDIO_URL = "audioUrl";
    String COLUMN_AUDIO_DURATION = "audioDuration";
    String COLUMN_VIDEO_URL = "videoUrl";
    String COLUMN_VIDEO_DURATION = "videoDuration";
    String COLUMN_SEND_TIME = "sendTime";
    /**
     * The constants from id to type name columns present in both tables, so one constant serves
     * the statements of either table.
     */
    String COLUMN_TYPE = "type";

    //    ----------------chat_message_table------------------------
    String COLUMN_SENDER_ID = "senderId";
    /**
     * Although grouped under the chat heading, senderId and senderName are also history columns
     * and appear in the history INSERT and UPDATE; only the two receiver columns are unique to the
     * chat table.
     */
    String COLUMN_SENDER_NAME = "senderName";
    String COLUMN_RECEIVER_ID = "receiverId";
    String COLUMN_RECEIVER_NAME = "receiverName";

    //    ----------------history_message_table--------------------
    String COLUMN_CONVERSATION_ID = "conversationId";
    /**
     * The conversation, count and last-message columns exist only in the history table and are
     * used only in its statements.
     */
    String COLUMN_CONVERSATION_NAME = "conversationName";
    /**
     * count is nullable while newMsgCount is NOT NULL, so a null bound to count is stored but a
     * null for newMsgCount is rejected.
     */
    String COLUMN_COUNT = "count";
    String COLUMN_NEW_MSG_COUNT = "newMsgCount";
    String COLUMN_LAST_MSG = "lastMsg";
    /**
     * Declared TEXT(18) in the history table, unlike sendTime, which is declared INTEGER.
     */
    String COLUMN_LAST_TIME = "lastTime";

    /**
     * desc is a nullable column in both tables and, like temp, is listed in every INSERT and
     * UPDATE string but in none of the WHERE clauses.
     */
    String COLUMN_DESC = "desc";
}
