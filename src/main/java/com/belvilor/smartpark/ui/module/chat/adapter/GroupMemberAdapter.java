/*
 * Binds ChatItem group members into rows of the item_group_members layout, setting each row's name
 * text from getName; BaseQuickAdapter handles the inflation, recycling and data list.
 */
package com.belvilor.smartpark.ui.module.chat.adapter;

import sdk.core.cloud.model.chat.ChatItem;

import com.belvilor.smartpark.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<ChatItem, BaseViewHolder> {

    public GroupMemberAdapter(List<ChatItem> data) {
        super(R.layout.item_group_members, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatItem chatItem) {
        helper.setText(R.id.item_group_members_tv_name, chatItem.getName());
    }

}
