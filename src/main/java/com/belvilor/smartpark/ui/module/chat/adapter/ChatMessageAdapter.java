/*
 * Shows chat messages in a RecyclerView, putting each message in a left or right row layout
 * depending on whether its sender matches the stored user id. setMessages copies the given
 * messages into the adapter's own list and redraws every row. getItemViewType picks the side,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the sender name
 * and text and then calls the bindExtra hook. setUserId does not redraw anything, so it has to be
 * called before setMessages for the sides to come out right.
 */
package com.belvilor.smartpark.ui.module.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.schema.ChatMessage;

import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息适配器
 *
 */

public class ChatMessageAdapter extends RecyclerView.Adapter {
    private Context           context;
    /**
     * Owned list that is cleared and refilled in place; the caller's list is never kept, so later
     * changes to it do not reach the adapter.
     */
    private List<ChatMessage> messages;
    private String            userId;

    public ChatMessageAdapter(Context context) {
        this.messages = new ArrayList<>();
        this.context = context;
    }

    private void bindMessage(MessageViewHolder holder, int position) {
        ChatMessage message = messages.get(position);
        holder.messageText.setText(message.getContent());
        holder.nameText.setText(message.getSenderName());
    }

    /**
     * Empty hook that runs after bindMessage for every bound row; a subclass can override it to
     * bind more per-row content.
     */
    protected void bindExtra(MessageViewHolder holder, int position) {

    }

    /**
     * A null or empty argument leaves the adapter with no rows, e.g. setMessages(null) clears
     * everything shown.
     */
    public void setMessages(List<ChatMessage> messages) {
        this.messages.clear();
        if (!CollectionUtils.isEmpty(messages)) {
            this.messages.addAll(messages);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage msg = messages.get(position);

        // Type 2 (right-hand layout) when either the sender id or the sender name equals userId;
        // every other message is type 1 (left-hand layout).
        if (StringUtils.isEqual(msg.getSenderId(), userId) || StringUtils.isEqual(msg.getSenderName(), userId)) {
            return 2;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }

        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        bindMessage(viewHolder, position);
        bindExtra(viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the left layout; any other type, which in practice means 2, gets the
        // right one.
        View itemView = viewType == 1 ? LayoutInflater.from(context)
                .inflate(R.layout.adapter_group_chat_left, parent, false) : LayoutInflater
                .from(context).inflate(R.layout.adapter_group_chat_right, parent, false);
        RecyclerView.ViewHolder viewHolder = new MessageViewHolder(itemView);
        return viewHolder;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView messageText;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_adapter_chat_name);
            messageText = (TextView) itemView.findViewById(R.id.tv_adapter_chat_message);
        }
    }
}
