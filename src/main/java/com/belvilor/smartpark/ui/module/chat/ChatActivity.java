/*
 * Shows one stored group chat and sends text messages to it. The chat is located by the store id
 * passed in the intent, and its unread count is reset and saved. The group id read from it keys
 * both the local message query and the SDK send. A sent message is saved locally and shown only
 * after the SDK reports success, while incoming group messages from GroupEventManager trigger a
 * full reload of this group's stored messages. The listener is added at the end of onCreate and
 * removed in onDestroy.
 */
package com.belvilor.smartpark.ui.module.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.cloud.common.log.Logger;
import com.belvilor.smartpark.utils.ToastUtils;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;
import sdk.core.data.db.ChatBase;
import app.chat.schema.ChatGroup;
import app.chat.schema.ChatMessage;
import app.chat.schema.ChatStore;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.im.GroupEventManager;
import com.belvilor.smartpark.module.core.model.message.SendMessageBean;
import com.belvilor.smartpark.ui.module.chat.adapter.ChatMessageAdapter;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;
import com.belvilor.smartpark.utils.DateUtils;
import com.selrobex.starrtcsdk.api.XHClient;
import com.selrobex.starrtcsdk.apiInterface.IXHGroupManagerListener;
import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;
import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * chat: 群聊
 *
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, IXHGroupManagerListener {
    /**
     * Intent keys: the name becomes the title, and the id must be a positive store id, as
     * ChatListActivity supplies it.
     */
    public static final String EXTRA_CHAT_NAME = "chat_name";
    public static final String EXTRA_CHAT_ID = "chat_id";

    private ImageView refreshButton;

    private TextView sendButton;

    private Context context;
    // 群组ID
    private String groupId = null;

    private String currentUserId;

    // 消息列表
    private RecyclerView messageList;
    // 聊天消息输入框
    private EditText inputEdit;

    private ChatMessageAdapter messageAdapter;

    /**
     * Replaced in onCreate by the stored group; updateHistory keeps it in step with the last sent
     * message.
     */
    private ChatGroup chatHistory = new ChatGroup();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_chat, R.layout.activity_main_title_layout);

        this.context = this;
        setBackButtonVisible(false);

        // chat名称
        String chatName = getIntent().getStringExtra(EXTRA_CHAT_NAME);
        setTitleText(chatName);

        // group storeId
        int chatId =  getIntent().getIntExtra(EXTRA_CHAT_ID, 0);
        // A missing or non-positive id aborts creation with an exception instead of opening an
        // empty chat.
        if (chatId <= 0) {
           throw new NullPointerException("ChatActivity get groupId failed") ;
        }
        chatHistory = ChatStore.getInstance().getGroupById(chatId);
        // Reset before the update, so opening the chat marks it read in the store.
        chatHistory.setUnreadCount(0);

        // 更新已读状态
        ChatStore.getInstance().updateGroup(chatHistory);

        // 群组ID
        groupId = chatHistory.getGroupId();


        Logger.debug("riley", " historyMessageBean : " +chatHistory.toString()) ;

        // Views are bound before loading because loading sets up the recycler and refresh button;
        // listeners are bound last, so no group event arrives before the adapter exists.
        bindViews();

        loadHeaderAndMessages();

        bindListeners();
    }



    private void loadHeaderAndMessages() {

         // The id from getUserId marks the user's own messages in the adapter and is the sender id
         // on sent messages, while getId is the owner key used in store queries.
         currentUserId =  UserSession.getInstance().getUserId();

        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_group_chat));

        messageAdapter = new ChatMessageAdapter( this);
        messageAdapter.setUserId(currentUserId);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messageAdapter);

         // Without a group id nothing is queried, and the list stays empty.
         if (!StringUtils.isEmpty(groupId) ) {
             List<ChatMessage> chatMessages = ChatStore.getInstance().queryMessages(UserSession.getInstance().getId(),groupId);
             if (!CollectionUtils.isEmpty(chatMessages)) {
                 messageAdapter.setMessages(chatMessages);
                 // Scrolls to the end of the list so the newest stored message is in view.
                 messageList.smoothScrollToPosition(chatMessages.size());
             }
         }
    }

    private void bindListeners() {
        sendButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);

        GroupEventManager.getInstance().addGroupListener(this);
    }

    @Override
    protected void onDestroy() {
        GroupEventManager.getInstance().removeGroupListener(this);
        super.onDestroy();
    }

    private void bindViews() {
        refreshButton = findViewById(R.id.iv_refresh);
        messageList = findViewById(R.id.rv_group_chat_recycler);
        inputEdit = findViewById(R.id.et_group_chat_input);
        sendButton = findViewById(R.id.tv_group_chat_send);
    }




    private void sendInputText() {

        String input = inputEdit.getText().toString().trim();

        // The input is trimmed, so whitespace-only text is not sent.
        if (StringUtils.isEmpty(input)) {
            return;
        }
        // Type 1 with zero duration is what text typed here is sent as.
        sendMessage2(input,1,0);

    }



    @Override
    public void onReceivedMessage(XHIMMessage message) {

        // Any group message reloads this group's messages from the store; the message itself is
        // not read here.
        refreshMessages();
    }

    @Override
    public void onGroupDeleted(String s) {

    }

    @Override
    public void onMembersUpdeted(String s, int i) {

    }

    @Override
    public void onSelfKicked(String s) {

    }

    private void refreshMessages() {

        // Posted to the UI thread because it is also called from SDK callbacks; an empty result
        // leaves the current list untouched.
        runOnUiThread(() -> {
            List<ChatMessage> chatMessages = ChatStore.getInstance().queryMessages(UserSession.getInstance().getId(),groupId);
            if (!CollectionUtils.isEmpty(chatMessages)) {
                messageAdapter.setMessages(chatMessages);
                messageList.smoothScrollToPosition(chatMessages.size());
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_refresh:
                // 群聊号码
                PlaceHolderActivity.start(ChatNumberFragment.class);
                break;


            case R.id.tv_group_chat_send:
                sendInputText();
                break;

            default:
                break;
        }
    }

    private void sendMessage2(final String s, final int type, final long dura) {

        // Without a group id the text is dropped and the input is kept.
        if (groupId == null) {
            return;
        }

        final SendMessageBean chatBean = new SendMessageBean();
        chatBean.setType(type);
        chatBean.setContent(s);
        chatBean.setDuration(dura);

        // An empty recipient list is passed along with the group id.
        List<String> userIds = new ArrayList<>();
        XHClient.getInstance().getGroupManager().sendMessage(groupId, userIds, s
                , new IXHResultCallback() {
                    @Override
                    public void success(Object data) {
                        Logger.debug("success : " + data);

                        // Order matters: the message is stored before refreshMessages re-reads the
                        // store, and the group summary is updated in between.
                        saveSentMessage(s,type, dura);

                        // 发送成功后更新
                        updateHistory(s, type, dura);
                        refreshMessages();

                        inputEdit.setText("");

                    }

                    @Override
                    public void failed(String errMsg) {
                        Logger.debug("error : " + errMsg);

                        // On failure nothing is stored, and the input text is kept so it can be
                        // sent again.
                        ToastUtils.showToastRes(ChatActivity.this.context, R.string.group_chat_send_message_failure);
                    }
                });
    }

    private void saveSentMessage(String s,int type, long dura) {
        // 发送消息成功 保存消息
        ChatMessage chatMessageBean = new ChatMessage();
        chatMessageBean.setUserId(UserSession.getInstance().getId());
        chatMessageBean.setMessageType(type);
        chatMessageBean.setContent(s);
        chatMessageBean.setDuration(dura);
        chatMessageBean.setTime(System.currentTimeMillis());
        // Chat type 2 marks group chat records, the same type ChatListActivity queries by.
        chatMessageBean.setChatType(2);
        chatMessageBean.setSenderId(currentUserId);
        // The sender name is looked up by the user id, while the record owner is the session's
        // store id.
        chatMessageBean.setSenderName(IntercomManager.getInstance().getNickName(currentUserId));

        chatMessageBean.setGroupId(groupId);
        chatMessageBean.setGroupName(chatHistory.getGroupName());
        ChatStore.getInstance().insertMessage(chatMessageBean);
    }

    /**
     * With a group loaded, its last-message fields and summary are overwritten and saved. The
     * summary is the sender name, a spaced colon and the content, for example nick : hello.
     */
    private void updateHistory(String s, int type, long dura) {
        ChatBase topics = chatHistory;
        if (topics != null) {
            topics.setMessageType(type);
            chatHistory.setContent(s);
            chatHistory.setDuration(dura);
            chatHistory.setTime(System.currentTimeMillis());
            chatHistory.setUnreadCount(0);
            chatHistory.setSenderId(currentUserId);
            chatHistory.setSenderName(IntercomManager.getInstance().getNickName(currentUserId));
            chatHistory.setSummary(chatHistory.getSenderName() + " : " + chatHistory.getContent());

            chatHistory.setTimeText(DateUtils.formatTime(chatHistory.getTime()));
            ChatStore.getInstance().updateGroup(chatHistory);
        } else {
            // 未保存过 先保存 然后重新查询 获取最新记录
            chatHistory = new ChatGroup();
            chatHistory.setUserId(UserSession.getInstance().getId());
            chatHistory.setMessageType(type);
            chatHistory.setContent( s);
            chatHistory.setTime(System.currentTimeMillis());
            chatHistory.setGroupId(groupId);
            chatHistory.setGroupName(chatHistory.getGroupName());
            chatHistory.setChatType(2);
            chatHistory.setUnreadCount(0);
            chatHistory.setSenderId(currentUserId);
            chatHistory.setDuration(dura);
            chatHistory.setSenderName(IntercomManager.getInstance().getNickName(currentUserId));
            chatHistory.setSummary(chatHistory.getSenderName() + " : " + chatHistory.getContent());

            chatHistory.setTimeText(DateUtils.formatTime(chatHistory.getTime()));
            ChatStore.getInstance().insertGroup(chatHistory);
            // 查询
            chatHistory = ChatStore.getInstance().queryGroup(UserSession.getInstance().getId(), 2, groupId);

        }
    }
}
