/*
 * Plain data holder for one stored chat record: a store id, the logged-in user it belongs to,
 * message type and content, duration, time, chat type, and sender and group ids and names. Each
 * field has a getter and setter that take any value with no checks. ChatStoreTest shows the store
 * keeping records apart by userId, chatType and groupId, so those three fields decide which
 * queries return a record.
 */
package sdk.core.data.db;

/**
 * The fields a stored chat message and a stored group record share: who, what and when.
 */
public class ChatBase {

    // 数据库记录ID
    private int storeId;
    // 当前登录用户
    private String userId;
    // 消息类型 1 文本
    private int messageType;
    private String content;
    private long duration;
    private long time;
    // 会话类型 2 群聊
    private int chatType;
    private String senderId;
    private String senderName;
    private String groupId;
    private String groupName;

    /**
     * For a record read back from the store, this is the key that getGroupById takes;
     * ChatStoreTest reloads an updated group by it.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The field note gives 2 for a group chat; ChatStoreTest also stores type 1 rows and expects
     * queries for type 2 to leave them out.
     */
    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
