/*
 * Receives group chat events from the chat SDK, stores incoming group messages locally and
 * forwards every event to GroupEventManager. A message from anyone other than the current user is
 * written as a ChatMessage. It also updates, or creates, the matching group row in ChatStore with
 * the latest message summary and one more unread message. Messages whose sender matches the user's
 * own chat id are only forwarded. Saving happens before forwarding, so anything reached through
 * GroupEventManager finds the new message already stored.
 */
package com.belvilor.smartpark.chat;

import app.chat.schema.ChatGroup;
import app.chat.schema.ChatMessage;
import app.chat.schema.ChatStore;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.im.GroupEventManager;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;
import com.belvilor.smartpark.utils.DateUtils;
import com.selrobex.starrtcsdk.apiInterface.IXHGroupManagerListener;
import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

/**
 * 群组消息监听：收到的群消息存入本地（未读数加一），再分发给界面
 */
public class GroupEventListener implements IXHGroupManagerListener {

    private static final GroupEventListener INSTANCE = new GroupEventListener();

    public static GroupEventListener getInstance() {
        return INSTANCE;
    }

    /**
     * A message of another member is stored with its group's summary; the user's own messages come
     * back from the server too and were stored by the screen that sent them.
     */
    @Override
    public void onReceivedMessage(XHIMMessage message) {
        // The sender is compared with the user's chat id, not with the account id that the stored
        // rows use as owner.
        if (!StringUtils.isEqual(message.fromId, UserSession.getInstance().getSelroBexId())) {
            saveMessage(message);
        }
        GroupEventManager.getInstance().onReceivedMessage(message);
    }

    @Override
    public void onGroupDeleted(String groupId) {
        GroupEventManager.getInstance().onGroupDeleted(groupId);
    }

    @Override
    public void onMembersUpdeted(String groupId, int memberCount) {
        GroupEventManager.getInstance().onMembersUpdeted(groupId, memberCount);
    }

    @Override
    public void onSelfKicked(String groupId) {
        GroupEventManager.getInstance().onSelfKicked(groupId);
    }

    private void saveMessage(XHIMMessage message) {
        String userId = UserSession.getInstance().getId();
        String senderName = IntercomManager.getInstance().getNickName(message.fromId);
        // Chat type 2 marks group chats in the store. A missing group gives null, which leaves the
        // message's group name null and makes the row below a new insert.
        ChatGroup group = ChatStore.getInstance().queryGroup(userId, 2, message.targetId);

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserId(userId);
        chatMessage.setMessageType(1);
        chatMessage.setContent(message.contentData);
        chatMessage.setTime(message.time);
        chatMessage.setChatType(2);
        chatMessage.setSenderId(message.fromId);
        chatMessage.setSenderName(senderName);
        chatMessage.setGroupId(message.targetId);
        chatMessage.setGroupName(group == null ? null : group.getGroupName());
        ChatStore.getInstance().insertMessage(chatMessage);

        boolean known = group != null;
        if (!known) {
            group = new ChatGroup();
            group.setUserId(userId);
            group.setGroupId(message.targetId);
            group.setChatType(2);
        }
        group.setMessageType(1);
        group.setContent(message.contentData);
        group.setTime(message.time);
        group.setSenderId(message.fromId);
        group.setSenderName(senderName);
        group.setSummary(senderName + " : " + message.contentData);
        group.setTimeText(DateUtils.formatTime(message.time));
        // A known group goes from, say, 3 unread to 4; a new one gets one more than a freshly
        // built ChatGroup reports.
        group.setUnreadCount(group.getUnreadCount() + 1);
        if (known) {
            ChatStore.getInstance().updateGroup(group);
        } else {
            ChatStore.getInstance().insertGroup(group);
        }
    }
}
