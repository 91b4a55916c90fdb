/*
 * Turns each one-to-one instant message from the chat SDK into a ChatMessage and inserts it into
 * the local ChatStore for the current user, through one shared instance.
 */
package com.belvilor.smartpark.chat;

import app.chat.schema.ChatMessage;
import app.chat.schema.ChatStore;

import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;
import com.selrobex.starrtcsdk.apiInterface.IXHChatManagerListener;
import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

/**
 * 单聊消息监听：收到的消息存入本地
 */
public class ChatMessageListener implements IXHChatManagerListener {

    private static final ChatMessageListener INSTANCE = new ChatMessageListener();

    public static ChatMessageListener getInstance() {
        return INSTANCE;
    }

    /** Stored as a one-to-one message (chat type 1) from its sender to this user. */
    @Override
    public void onReceivedMessage(XHIMMessage message) {
        ChatMessage chatMessage = new ChatMessage();
        // The owner is the logged-in user's account id, and the sender's display name is looked up
        // by sender id when the message is received.
        chatMessage.setUserId(UserSession.getInstance().getId());
        chatMessage.setMessageType(1);
        chatMessage.setContent(message.contentData);
        chatMessage.setTime(message.time);
        chatMessage.setChatType(1);
        chatMessage.setSenderId(message.fromId);
        chatMessage.setSenderName(IntercomManager.getInstance().getNickName(message.fromId));
        // The message's target id is stored as the group id for this chat.
        chatMessage.setGroupId(message.targetId);
        ChatStore.getInstance().insertMessage(chatMessage);
    }
}
