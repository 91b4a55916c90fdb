/*
 * Shows the reported alarms as a paged list with pull-to-refresh and load-more. Gestures ask
 * AlarmListPresenter to reload page one or fetch the next page. The presenter answers through
 * onLoadEnd, which stops both indicators and redraws the whole list from the presenter's alarms,
 * or shows the empty view. A refresh starts on creation and again every time the screen resumes.
 */
package com.belvilor.smartpark.ui.module.report;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.util.CollectionUtils;
import com.core.app.api.record.AlarmRecord;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.ui.module.alarms.callback.AlarmPageCallback;
import com.belvilor.smartpark.ui.module.report.adapter.AlarmReportAdapter;
import com.belvilor.smartpark.ui.module.report.presenter.AlarmListPresenter;
import com.belvilor.smartpark.widget.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 告警列表
 *
 */
public class ReportListActivity extends BaseActivity implements AlarmPageCallback, OnRefreshListener, OnLoadMoreListener
{
    private AlarmListPresenter dataManager;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView       recyclerView;
    private EmptyView          emptyView;

    private AlarmReportAdapter reportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_list);

        setTitleResId(R.string.alarm_report_list_title);

        dataManager = new AlarmListPresenter(this, this);

        findViews();
        initRecyclerView();
        initRefreshListeners();

        // onResume also runs right after onCreate, so the first display asks for a refresh twice.
        // Returning from another screen reloads page one.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        refreshLayout.autoRefresh();
    }

    private void initRecyclerView()
    {
        reportAdapter = new AlarmReportAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(reportAdapter);
    }

    private void initRefreshListeners()
    {
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    private void findViews()
    {
        refreshLayout = findViewById(R.id.srl_smart_refresh_layout);
        recyclerView = findViewById(R.id.rv_smart_refresh_recycler);
        emptyView = findViewById(R.id.ev_smart_refresh_empty);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout)
    {
        dataManager.loadNextPage();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout)
    {
        dataManager.reloadFirstPage();
    }

    @Override
    public void onLoadEnd(boolean noMoreData)
    {
        // One callback serves refresh and load-more, so both indicators are finished.
        // finishLoadMore with zero delay and success passes noMoreData, which stops further
        // load-more once the last page has arrived.
        refreshLayout.finishRefresh();

        refreshLayout.finishLoadMore(0, true, noMoreData);

        List<AlarmRecord> alarms = dataManager.getAlarms();

        // A null or empty list shows the empty view, and the adapter still receives it, which
        // clears old rows.
        if (CollectionUtils.isEmpty(alarms))
        {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showEmpty();
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
        // Items are replaced rather than appended, so the adapter always mirrors the presenter's
        // current list.
        reportAdapter.replaceItems(alarms);
    }
}
