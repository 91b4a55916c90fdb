/*
 * Adds the values that only the history table has to the shared chat row. ChatStore reads and
 * writes these values, and each is a plain field with a getter and setter.
 */
package app.chat.schema;

import sdk.core.data.db.ChatBase;

/**
 * One row of history_message_table: a conversation with its last message, summary and unread
 * count.
 */
public class ChatGroup extends ChatBase {

    /**
     * Messages not yet read; ChatStore fills it from the new-message count column.
     */
    private int unreadCount;
    // 最后一条消息摘要 "发送者 : 内容"
    private String summary;
    private String timeText;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * timeText and the inherited message fields are left out of this text.
     */
    @Override
    public String toString() {
        return "ChatGroup{storeId=" + getStoreId() + ", groupId=" + getGroupId() + ", groupName=" + getGroupName()
                + ", unreadCount=" + unreadCount + ", summary=" + summary + "}";
    }
}
