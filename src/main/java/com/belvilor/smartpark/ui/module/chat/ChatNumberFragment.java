/*
 * Shows the chat users returned by the cloud API in a four-column grid inside a host activity. The
 * click extra read from the intent decides whether taps do anything. In click mode, a tapped
 * item's toString text is returned to the caller under the content extra with RESULT_OK, and the
 * host activity is finished. A refresh replaces the list on success and keeps it on failure;
 * load-more does nothing.
 */
package com.belvilor.smartpark.ui.module.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CloudApiClient;
import sdk.core.cloud.model.chat.ChatItem;
import app.net.util.CollectionUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.ui.module.chat.adapter.GroupMemberAdapter;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊号码
 *
 */
public class ChatNumberFragment extends LoadableFragment
        implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Boolean intent extra; when it is absent or false, the grid is display-only.
     */
    public static final String EXTRA_CLICK = "click";

    /**
     * Result extra that carries the picked item's toString value.
     */
    public static final String EXTRA_CONTENT = "content";

    private Context context;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private GroupMemberAdapter adapter;

    // 列表数据
    private List<ChatItem> items;

    // 列表项是否可点击
    private boolean clickMode = false;

    public ChatNumberFragment() {
        this.items = new ArrayList<>();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_address_book;
    }

    @Override
    public int getTitleRes() {

        return R.string.group_chat_number_title;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        this.context = getActivity();
        // Read with false as the default, so callers must opt in to selection.
        this.clickMode = intent.getBooleanExtra(EXTRA_CLICK, false);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        bindViews(view);

        setupRecycler();

        bindListeners();

        // Triggers onRefresh, which performs the first load.
        refreshLayout.autoRefresh();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        adapter.setOnItemClickListener((com.chad.library.adapter.base.listener.OnItemClickListener) (baseAdapter, view, position) -> {

            // 非选择模式不响应点击
            if (!clickMode) {
                return;
            }

            // The position indexes the adapter's data, which is the same items list that loadItems
            // fills.
            ChatItem item = (ChatItem) adapter.getData().get(position);

            Intent data = new Intent();
            data.putExtra(EXTRA_CONTENT, item.toString());

            // The result is set only while attached to an activity; otherwise the tap is ignored.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK, data);
                finishActivity();
            }
        });
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_smart_refresh_layout);
        recyclerView = view.findViewById(R.id.rv_smart_refresh_recycler);
        emptyView = view.findViewById(R.id.ev_smart_refresh_empty);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

        loadItems();
    }

    private void loadItems() {

        CloudApiClient.getInstance().getChatUserInfo((result, statusCode, data) -> {

            // The refresh indicator is stopped before the result is checked, so it also ends on
            // failure.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);

            if (result && data != null) {
                items.clear();

                // A null or empty data list leaves items cleared, which then shows the empty view.
                if (!CollectionUtils.isEmpty(data.getDataList())) {
                    items.addAll(data.getDataList());
                }
                adapter.setNewData( items);
            }

            if (CollectionUtils.isEmpty(items)) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }

        });
    }

    private void setupRecycler() {

        adapter = new GroupMemberAdapter(items);

        // Four members per row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
    }
}
