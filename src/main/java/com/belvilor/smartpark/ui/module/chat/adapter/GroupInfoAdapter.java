/*
 * Binds UserGroup items into a shared list-item layout, setting each row's group-name text from
 * getUserGroupName; BaseQuickAdapter handles the inflation, recycling and data list.
 */
package com.belvilor.smartpark.ui.module.chat.adapter;

import app.group.UserGroup;

import com.belvilor.smartpark.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GroupInfoAdapter extends BaseQuickAdapter<UserGroup, BaseViewHolder> {

    public GroupInfoAdapter(List<UserGroup> data) {
        super(R.layout.adapter_group_list_item_info, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserGroup chatGroup) {
        baseViewHolder.setText(R.id.tv_group_name, chatGroup.getUserGroupName());
    }

}
