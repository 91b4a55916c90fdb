package com.belvilor.smartpark.ui.module.alarms;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.view.dialog.InputDialog;
import com.belvilor.smartpark.widget.loadmore.LoadMoreContainer;
import com.belvilor.smartpark.widget.view.EmptyView;

import api.ApiCallback;
import api.CloudApiClient;
import com.core.app.api.record.AlarmHandleInfo;
import com.core.app.api.record.AlarmListResponse;
import com.core.app.api.record.AlarmRecord;
import sdk.cloud.api.model.PageInfo;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警处理（工作台）：平台下发的告警列表（getAppAlarmList），10条一页，下拉刷新、上拉加载更多；
 * 点击未处理的告警填写处理结果提交（handleAlarm），成功后重新加载。
 */
public class AlarmListActivity extends BaseActivity {

    private static final int PAGE_SIZE = 10;

    /** 已处理 */
    private static final int STATUS_HANDLED = 4;

    private final List<AlarmRecord> alarms = new ArrayList<>();

    private PtrFrameLayout ptrFrame;

    private LoadMoreContainer loadMoreContainer;

    private EmptyView emptyView;

    private AlarmAdapter adapter;

    private int pageNum = 1;

    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_list);
        setTitleResId(R.string.alarm_list_title);

        ptrFrame = findViewById(R.id.layout_ptr_frame);
        loadMoreContainer = findViewById(R.id.container_load_more);
        emptyView = findViewById(R.id.empty_view);
        ListView listView = findViewById(R.id.list_view);

        adapter = new AlarmAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < alarms.size()) {
                    onAlarmClick(alarms.get(position));
                }
            }
        });

        DensityUtils.setupPtrHeader(this, ptrFrame);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1);
            }
        });
        loadMoreContainer.setupDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(state -> loadPage(pageNum + 1));

        emptyView.showLoading();
        loadPage(1);
    }

    /**
     * 加载一页，第1页替换列表
     */
    private void loadPage(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        CloudApiClient.getInstance().getAppAlarmList(page, PAGE_SIZE, new PageInfo(page, PAGE_SIZE),
                new ApiCallback<AlarmListResponse>() {
                    @Override
                    public void onResult(boolean success, int code, AlarmListResponse response) {
                        loading = false;
                        if (isFinishing()) {
                            return;
                        }
                        ptrFrame.refreshComplete();
                        if (!success) {
                            loadMoreContainer.showLoadMoreError(String.valueOf(code), response == null ? "" : response.getMessage());
                            emptyView.showEmpty();
                            ErrorHandler.handleError(code, response);
                            return;
                        }
                        List<AlarmRecord> list = response.getAlarmList();
                        if (page == 1) {
                            alarms.clear();
                        }
                        alarms.addAll(list);
                        pageNum = page;
                        adapter.notifyDataSetChanged();
                        loadMoreContainer.finishLoadMore(list.isEmpty(), list.size() >= PAGE_SIZE);
                        if (alarms.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.showEmpty();
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void onAlarmClick(final AlarmRecord alarm) {
        if (alarm.getStatus() == STATUS_HANDLED) {
            ToastUtils.showToastRes(this, R.string.alarm_list_already_handled);
            return;
        }
        new InputDialog(this, getString(R.string.alarm_list_handle_title), getString(R.string.alarm_list_handle_hint),
                new DialogActionListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        String result = ((InputDialog) dialog).getInputText().toString().trim();
                        if (StringUtils.isEmpty(result)) {
                            ToastUtils.showToastRes(AlarmListActivity.this, R.string.alarm_list_handle_hint);
                            return;
                        }
                        handleAlarm(alarm, result);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                }).show();
    }

    /**
     * 提交处理结果（不附加新文件）
     */
    private void handleAlarm(AlarmRecord alarm, String result) {
        AlarmHandleInfo info = new AlarmHandleInfo();
        info.setAlarmId(alarm.getAlarmId());
        info.setHandleResult(result);
        showLoadingById(R.string.alarm_list_handling);
        CloudApiClient.getInstance().handleAlarm(info, new ApiCallback<BaseResponse>() {
            @Override
            public void onResult(boolean success, int code, BaseResponse response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (success) {
                    ToastUtils.showToastRes(AlarmListActivity.this, R.string.alarm_list_handle_done);
                    loadPage(1);
                } else {
                    ErrorHandler.handleError(code, response);
                }
            }
        });
    }

    private int statusText(int status) {
        switch (status) {
            case 1:
                return R.string.alarm_list_status_1;
            case 2:
                return R.string.alarm_list_status_2;
            case 3:
                return R.string.alarm_list_status_3;
            case STATUS_HANDLED:
                return R.string.alarm_list_status_4;
            default:
                return R.string.empty;
        }
    }

    private class AlarmAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public AlarmRecord getItem(int position) {
            return alarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AlarmListActivity.this, R.layout.item_app_alarm, null);
            }
            AlarmRecord alarm = getItem(position);
            TextView place = convertView.findViewById(R.id.tv_app_alarm_place);
            TextView status = convertView.findViewById(R.id.tv_app_alarm_status);
            TextView description = convertView.findViewById(R.id.tv_app_alarm_description);
            TextView time = convertView.findViewById(R.id.tv_app_alarm_time);
            TextView result = convertView.findViewById(R.id.tv_app_alarm_result);

            place.setText(StringUtils.isEmpty(alarm.getDevName()) ? alarm.getAlarmLocation() : alarm.getDevName());
            status.setText(statusText(alarm.getStatus()));
            status.setSelected(alarm.getStatus() == STATUS_HANDLED);
            description.setText(alarm.getAlarmDescription());
            time.setText(alarm.getCreateTime());
            if (StringUtils.isEmpty(alarm.getHandleResult())) {
                result.setVisibility(View.GONE);
            } else {
                result.setVisibility(View.VISIBLE);
                result.setText(getString(R.string.alarm_list_handle_result, alarm.getHandleResult()));
            }
            TextView files = convertView.findViewById(R.id.tv_app_alarm_files);
            int fileCount = alarm.getFileList() == null ? 0 : alarm.getFileList().size();
            files.setVisibility(fileCount == 0 ? View.GONE : View.VISIBLE);
            files.setText(getString(R.string.alarm_list_file_count, fileCount));
            return convertView;
        }
    }
}
