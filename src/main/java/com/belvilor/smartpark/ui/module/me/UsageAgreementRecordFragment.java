/*
 * Shows the user's usage agreement records in a RecyclerView, loaded page by page from
 * CloudApiClient, with SpringView pull-to-refresh and pull-up load-more. loadData restarts from
 * page 1 with a cleared list, and loadNextPage appends to the same list. Both set currentPage from
 * the page number in each successful response and hand the shared records list back to the
 * adapter.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiCallback;
import api.CloudApiClient;

import app.auth.agreement.AgreementHistory;
import app.auth.agreement.AgreementRecord;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 使用协议记录
 */

public class UsageAgreementRecordFragment extends LoadableFragment {
    /**
     * Set together with records in onIntentReceived. onViewCreated uses it as the context for the
     * layout manager, the adapter and the spring header and footer, so both must be set by then.
     */
    private BaseActivity activity;

    private RecyclerView recyclerView;
    private SpringView springView;
    private EmptyView emptyView;

    private RecordsAdapter adapter;

    private List<AgreementRecord> records;

    /**
     * Page to ask for next, taken from the server reply as pageNum + 1 rather than counted
     * locally: a reply for page 1 makes the next load-more request page 2.
     */
    private int currentPage;
    private final int pageSize = 10;

    @Override
    public int getTitleRes() {
        return R.string.me_uasge_agreement_record;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_usage_agreement_record;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        activity = getHostActivity();
        records = new ArrayList<>();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        recyclerView = view.findViewById(R.id.fragment_usage_agreement_record_recycle);
        springView = view.findViewById(R.id.fragment_usage_agreement_record_spring);
        emptyView = view.findViewById(R.id.fragment_usage_agreement_record_empty);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new RecordsAdapter(activity);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        springView.setType(SpringView.Type.FOLLOW);
        springView.setFooter(new DefaultFooter(activity));
        springView.setHeader(new DefaultHeader(activity));

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onLoadmore() {
                loadNextPage();
            }

            @Override
            public void onRefresh() {
                loadData(false);
            }
        });

        // The first load shows the loading view; pull-to-refresh passes false, so only the spring
        // header shows then.
        loadData(true);
    }

    private void loadData(boolean isNeedTitle) {
        if (isNeedTitle) showLoadingById(R.string.view_empty_loading);

        currentPage = 1;
        // The list is cleared before the request, so a failed refresh leaves the adapter with an
        // empty list.
        records.clear();

        CloudApiClient.getInstance().getAgreementList(currentPage, pageSize, new ApiCallback<AgreementHistory>() {
            @Override
            public void onResult(boolean success, int errorCode, AgreementHistory data) {
                if (success && data != null) {
                    currentPage = data.getPageInfo().getPageNum() + 1;
                    records.addAll(data.getAgreementList());
                } else {
                    // A failed call shows the server message only when data came back; a null
                    // reply fails silently.
                    if (data != null) ToastUtils.show(activity, data.getMessage());
                }
                // Runs on success and failure alike, so the loading view and the spring animation
                // end whenever the callback runs.
                adapter.setRecords(records);
                hideProgress();
                springView.onFinishFreshAndLoad();
            }
        });
    }

    /**
     * Appends the next page without clearing. On failure currentPage is unchanged, so the next
     * pull-up asks for the same page again. hideProgress is not called because load-more never
     * shows the loading view.
     */
    private void loadNextPage() {
        CloudApiClient.getInstance().getAgreementList(currentPage, pageSize, new ApiCallback<AgreementHistory>() {
            @Override
            public void onResult(boolean success, int errorCode, AgreementHistory data) {
                if (success && data != null) {
                    currentPage = data.getPageInfo().getPageNum() + 1;
                    records.addAll(data.getAgreementList());
                } else {
                    if (data != null) ToastUtils.show(activity, data.getMessage());
                }
                adapter.setRecords(records);
                springView.onFinishFreshAndLoad();
            }
        });
    }
}
