/*
 * Paged notice list with title, sender and date filters. A search loads page 1 from the fields and
 * stores those filters once the response arrives. Later pages reuse the stored filters, so text
 * typed in the fields meanwhile does not change the run being paged. Tapping a notice loads its
 * detail and marks it read in the list. Delete sends the checked ids after a confirmation, then
 * reloads page 1. The adapter reads the shared notices list directly.
 */
package com.belvilor.smartpark.ui.module.notice;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.widget.view.EmptyView;

import api.CloudApiClient;
import app.notice.AppNotice;
import app.notice.NoticeItem;
import sdk.cloud.api.model.PageInfo;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告：按标题、发送人、日期查询（分页），查看详情（标记已读），删除选中的公告
 */
public class NoticeActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    private EditText titleEdit, senderEdit, dateEdit;
    private TextView moreButton;
    private EmptyView emptyView;
    private NoticeAdapter adapter;

    /** 已加载的公告，翻页时追加 */
    private final List<NoticeItem> notices = new ArrayList<>();
    /**
     * Last page loaded with success; "more" asks for pageNum + 1. Because it changes only on
     * success, a failed "more" retries the same page.
     */
    private int pageNum = 1;
    /**
     * Total count from the server's last page info, compared with notices.size() to decide whether
     * "more" is shown.
     */
    private int totalNum;
    /** 当前列表所用的查询条件，翻页时沿用 */
    private String queryTitle, querySender, queryDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setTitleResId(R.string.notice_title);
        addTextButton(R.string.notice_delete, v -> confirmDelete(), false);

        titleEdit = findViewById(R.id.et_notice_title);
        senderEdit = findViewById(R.id.et_notice_sender);
        dateEdit = findViewById(R.id.et_notice_date);
        moreButton = findViewById(R.id.tv_notice_more);
        emptyView = findViewById(R.id.ev_notice_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_notice_list);
        adapter = new NoticeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A search always restarts from page 1, which rereads the filter fields.
        findViewById(R.id.tv_notice_search).setOnClickListener(v -> loadPage(1));
        moreButton.setOnClickListener(v -> loadPage(pageNum + 1));
        loadPage(1);
    }

    /**
     * 请求一页公告，第一页替换列表，其后的页追加
     */
    private void loadPage(final int page) {
        // The loading state shows only when nothing is listed; with notices on screen the request
        // runs without it.
        if (notices.isEmpty()) {
            emptyView.showLoading();
        }
        // Example: search "fire", then type "gate" into the title field and tap more; page 2 is
        // still requested with "fire".
        final String title = page == 1 ? textOf(titleEdit) : queryTitle;
        final String sender = page == 1 ? textOf(senderEdit) : querySender;
        final String date = page == 1 ? textOf(dateEdit) : queryDate;
        CloudApiClient.getInstance().getNoticeList(title, sender, date,
                new PageInfo(page, PAGE_SIZE), (success, code, data) -> {
                    if (success && data != null) {
                        // Filters are stored only when page 1 succeeds, so after a failed search
                        // "more" keeps the previous filters.
                        if (page == 1) {
                            notices.clear();
                            queryTitle = title;
                            querySender = sender;
                            queryDate = date;
                        }
                        notices.addAll(data.getAppNoticeInfoList());
                        pageNum = page;
                        totalNum = data.getPageInfo().getTotalNum();
                    } else {
                        ErrorHandler.handle(code, data);
                    }
                    // Called on failure too, so the loading state is replaced by the list or the
                    // empty view.
                    showNotices();
                });
    }

    private void showNotices() {
        if (notices.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty();
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Example: totalNum 25 and PAGE_SIZE 10; after page 1 (10 < 25) the button shows, and
        // after page 3 (25) it hides.
        moreButton.setVisibility(notices.size() < totalNum ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 打开公告详情，服务器同时将其标记为已读
     */
    private void openNotice(final NoticeItem item) {
        CloudApiClient.getInstance().getNoticeDetail(item.getId(), 1, (success, code, data) -> {
            if (!success || data == null) {
                ErrorHandler.handle(code, data);
                return;
            }
            // The read flag is set locally only after the detail request succeeds, so the list
            // shows "read" without a reload.
            item.setIsRead(1);
            adapter.notifyDataSetChanged();
            AppNotice notice = data.getAppNotice();
            // hideCancelButton leaves a single button on the detail dialog.
            showDialog(getString(R.string.notice_detail, notice.getNoticeTitle(), notice.getSenderUserName(),
                    notice.getCreateTime(), notice.getNoticeContent()), null).hideCancelButton();
        });
    }

    private void confirmDelete() {
        // The checked state lives on each item, written by the checkbox listener, so it holds even
        // for rows scrolled off screen.
        final List<String> ids = new ArrayList<>();
        for (NoticeItem item : notices) {
            if (item.getChecked()) {
                ids.add(item.getId());
            }
        }
        // Nothing checked: a toast and no request.
        if (ids.isEmpty()) {
            ToastUtils.show(this, R.string.notice_delete_none);
            return;
        }
        // The confirm dialog shows the count; the captured ids list is what gets deleted, not a
        // fresh scan of the items.
        showDialog(getString(R.string.notice_delete_confirm, ids.size()), new DialogActionListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                deleteNotices(ids);
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
    }

    private void deleteNotices(List<String> ids) {
        CloudApiClient.getInstance().deleteNotices(ids, (success, code, data) -> {
            if (success) {
                ToastUtils.show(this, R.string.notice_delete_done);
                // Reloads from page 1 with the fields' current text, which replaces the list; the
                // checks go with the replaced items.
                loadPage(1);
            } else {
                ErrorHandler.handle(code, data);
            }
        });
    }

    /** 输入框的文字，空时为null（不作为查询条件） */
    private static String textOf(EditText edit) {
        // Example: "  " trims to "", which returns null.
        String text = edit.getText().toString().trim();
        return StringUtils.isEmpty(text) ? null : text;
    }

    private class NoticeAdapter extends RecyclerView.Adapter<NoticeHolder> {

        @NonNull
        @Override
        public NoticeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NoticeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull NoticeHolder holder, int position) {
            final NoticeItem item = notices.get(position);
            holder.titleText.setText(item.getNoticeTitle());
            holder.infoText.setText(getString(R.string.notice_sender_time, item.getSenderUserName(), item.getCreateTime()));
            holder.readText.setText(item.getIsRead() == 1 ? R.string.notice_read : R.string.notice_unread);
            // The listener is cleared first so that setChecked on a reused holder does not fire
            // the previous row's listener and write into another item.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(item.getChecked());
            holder.checkBox.setOnCheckedChangeListener((button, checked) -> item.setChecked(checked));
            holder.itemView.setOnClickListener(v -> openNotice(item));
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }
    }

    private static class NoticeHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkBox;
        private final TextView titleText, infoText, readText;

        NoticeHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_notice_check);
            titleText = itemView.findViewById(R.id.tv_notice_item_title);
            infoText = itemView.findViewById(R.id.tv_notice_item_info);
            readText = itemView.findViewById(R.id.tv_notice_item_read);
        }
    }
}
