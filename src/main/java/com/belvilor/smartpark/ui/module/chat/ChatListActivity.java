/*
 * Lists the user's group chats from the local chat store and opens ChatActivity for a tapped one.
 * Each pull-to-refresh, including the automatic one at start, asks the cloud API for group info
 * and hands the groups to GroupEventManager to sync into the store. It then reads type-2 groups
 * back from the store into the list the adapter shares. Load-more does nothing, and each refresh
 * reports that no more data exists.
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
import app.net.util.CollectionUtils;
import app.chat.schema.ChatGroup;
import app.chat.schema.ChatStore;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.im.GroupEventManager;
import com.belvilor.smartpark.ui.module.chat.adapter.GroupNameAdapter;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :群聊列表
 *
 */
public class ChatListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private GroupNameAdapter groupAdapter;

    private Context context;

    /**
     * The same list object is given to the adapter; it is cleared and refilled in place.
     */
    private List<ChatGroup> groups;

    public ChatListActivity() {
        groups = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);

        this.context = this;
        setBackButtonVisible(false);
        setTitleResId(R.string.home_work_bench_group_chat);

        bindViews();
        setupRecycler();
        bindListeners();

        // Starts the first load through the refresh listener.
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
        groupAdapter = new GroupNameAdapter(groups);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(groupAdapter);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        groupAdapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (adapter, view, position) -> {

            ChatGroup data = (ChatGroup) groupAdapter.getData().get(position);

            // A group without a name is not opened; its store id goes to ChatActivity, which
            // rejects ids below 1.
            if (!TextUtils.isEmpty(data.getGroupName())) {
                // 跳转群组会话界面
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra(ChatActivity.EXTRA_CHAT_NAME,data.getGroupName() );
                intent.putExtra(ChatActivity.EXTRA_CHAT_ID,data.getStoreId());
                startActivity(intent);

            } else {
                showToastRes(R.string.group_chat_error_tip);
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

            // When the call fails, the previous list is kept and only the empty view and refresh
            // state are updated.
            if (result && data != null) {

                // 清除数据
                groups.clear();
                // 触发数据同步数据
                GroupEventManager.getInstance().syncGroups(data.getGroups());

                // 从数据库获取数据
                fetchGroupsFromDb();
            }

            if (CollectionUtils.isEmpty(groups)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }

            refreshLayout.finishRefresh();
            // Ends loading with no delay, marked successful and with no more data, so load-more
            // stays off.
            refreshLayout.finishLoadMore(0, true, true);

        });
    }

    /**
     * 从数据库获取分组数据
     */
    private void fetchGroupsFromDb() {

        // Reads back what syncGroups stored rather than using the network result, so the list
        // shows stored records with local fields such as unread count and summary.
        List<ChatGroup> dbGroups = ChatStore.getInstance().queryGroups(UserSession.getInstance().getId(), 2);
        if (!CollectionUtils.isEmpty(dbGroups)) {
            groups.addAll(dbGroups);
        }

        groupAdapter.setNewData( groups);
    }
}
