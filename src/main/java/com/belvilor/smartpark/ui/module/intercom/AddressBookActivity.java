/*
 * Shows the users available for intercom, loaded from the cloud API each time the list is
 * refreshed and once automatically when the screen opens. The title depends on the TYPE intent
 * extra: 7 picks the video talk title and any other value picks the single voice title. One
 * contacts list is shared with the adapter and refilled in place when a response arrives.
 */
package com.belvilor.smartpark.ui.module.intercom;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.CloudApiClient;
import app.net.util.CollectionUtils;
import sdk.core.cloud.model.chat.ChatItem;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.ui.module.chat.adapter.GroupMemberAdapter;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：可对讲的用户列表。TYPE 7 视频对讲，9 单人语音
 */
public class AddressBookActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Read once in onCreate; a missing extra reads as 0, which, like any value but
     * TYPE_VIDEO_TALK, gives the single voice title.
     */
    public static final String EXTRA_TYPE = "TYPE";

    public static final int TYPE_VIDEO_TALK = 7;

    private SmartRefreshLayout refreshLayout;

    private EmptyView emptyView;

    private GroupMemberAdapter adapter;

    /**
     * The same list instance is handed to the adapter and cleared and refilled on each successful
     * refresh.
     */
    private final List<ChatItem> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);

        setTitleResId(getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_VIDEO_TALK
                ? R.string.address_book_video_talk : R.string.address_book_single_voice);

        refreshLayout = findViewById(R.id.srl_smart_refresh_layout);
        emptyView = findViewById(R.id.ev_smart_refresh_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_smart_refresh_recycler);

        adapter = new GroupMemberAdapter(contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        // autoRefresh ends up in onRefresh, so the first load takes the same path as a pull down
        // by the user.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        CloudApiClient.getInstance().getChatUserInfo((result, statusCode, data) -> {
            // Called before the result is checked, so the refresh indicator stops on success and
            // on failure alike.
            refreshLayout.finishRefresh();
            // A failed request keeps the contacts already shown.
            if (result && data != null) {
                contacts.clear();
                if (!CollectionUtils.isEmpty(data.getDataList())) {
                    contacts.addAll(data.getDataList());
                }
                adapter.setNewData(contacts);
            }
            // Runs after failures too, so a failed first load with nothing shown still ends on the
            // empty view.
            if (contacts.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.showEmpty();
            } else {
                emptyView.setVisibility(View.GONE);
            }
        });
    }
}
