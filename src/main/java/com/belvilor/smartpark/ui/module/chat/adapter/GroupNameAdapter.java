/*
 * Binds ChatGroup items into the same row layout that GroupInfoAdapter uses, filling the
 * group-name text from getGroupName; BaseQuickAdapter handles the inflation and recycling.
 */
package com.belvilor.smartpark.ui.module.chat.adapter;

import app.chat.schema.ChatGroup;

import com.belvilor.smartpark.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GroupNameAdapter extends BaseQuickAdapter<ChatGroup, BaseViewHolder> {

    public GroupNameAdapter(List<ChatGroup> data) {
        super(R.layout.adapter_group_list_item_info, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatGroup chatGroup) {
        baseViewHolder.setText(R.id.tv_group_name, chatGroup.getGroupName());
    }
}
