/*
 * Lists intercom groups from the cloud API and opens SuperRoomActivity for a tapped group's room.
 * Each refresh, including the automatic one at start, replaces the shared groups list with the
 * groups from a successful response. A failed call keeps the old list. Load-more does nothing, and
 * each refresh is finished as having no more data.
 */
package com.belvilor.smartpark.ui.module.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CloudApiClient;
import app.group.UserGroup;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.ui.module.chat.adapter.GroupInfoAdapter;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.belvilor.selrobex.ui.superroom.SuperRoomActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :对讲群组列表
 *
 */
public class GroupListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private GroupInfoAdapter groupAdapter;

    private Context context;

    /**
     * Shared with the adapter, which is handed the same list again after each refill.
     */
    private List<UserGroup> groups;

    public GroupListActivity() {
        groups = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_book);

        this.context = this;
        setBackButtonVisible(false);
        setTitleResId(R.string.home_work_bench_group_voice);

        bindViews();
        setupRecycler();
        bindListeners();

        refreshLayout.autoRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        loadGroups();
    }

    private void setupRecycler() {
        groupAdapter = new GroupInfoAdapter(groups);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(groupAdapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        groupAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter, view, position) -> {

            UserGroup data = (UserGroup) groupAdapter.getData().get(position);

            // Groups without a room id cannot be joined and only show a toast.
            if (!TextUtils.isEmpty(data.getRoomId())) {
                // 跳转群组会话界面
                Intent intent = new Intent(GroupListActivity.this, SuperRoomActivity.class);
                // 为兼容老的数据，当room name 为空时 需要设置默认的
                String roomName = StringUtils.isEmpty(data.getRoomName())?data.getUserGroupName():data.getRoomName();
                // A group with an empty room name falls back to the group name, so older records
                // still get a title.
                intent.putExtra(SuperRoomActivity.EXTRA_ROOM_NAME, roomName);
                // The creator is always sent as the fixed value admin.
                intent.putExtra(SuperRoomActivity.EXTRA_CREATOR, "admin");
                intent.putExtra(SuperRoomActivity.EXTRA_ROOM_ID, data.getRoomId());
                startActivity(intent);
            } else {
                showToastRes(R.string.group_voice_error_tip);
            }
        });
    }


    private void bindViews() {
        refreshLayout = findViewById(R.id.srl_smart_refresh_layout);
        recyclerView = findViewById(R.id.rv_smart_refresh_recycler);
        emptyView = findViewById(R.id.ev_smart_refresh_empty);
    }

    private void loadGroups() {

        CloudApiClient.getInstance().getGroupInfo((result, statusCode, data) -> {
            // Refresh state is ended first, so the indicator stops on failure as well.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);

            if (result && data != null) {

                groups.clear();
                // Groups come straight from the response here; unlike the chat list, nothing is
                // synced to the local store.
                groups.addAll(data.getGroups());
                groupAdapter.setNewData(groups);
            }

            // The empty view follows the list after either outcome, so a failed first load shows
            // it.
            if (CollectionUtils.isEmpty(groups)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        });
    }
}
