/*
 * Shows the platform's alarm records in a paged list and lets the user hand in a result for one
 * that is not yet handled. loadPage is the only way pages are fetched. The first start and
 * pull-to-refresh ask for page 1, which replaces the list; the load-more footer asks for the page
 * after pageNum, which appends. A click opens a dialog that collects the result text and up to
 * MAX_FILES pictures into attachments. handleAlarm then either sends the result directly or queues
 * an upload task that sends the pictures and result together; both paths reload page 1 on success
 * while the screen is open.
 */
package com.belvilor.smartpark.ui.module.alarms;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.app.core.asynctask.TaskManager;
import com.belvilor.app.core.asynctask.TaskState;
import com.belvilor.smartpark.media.FileResource;
import com.belvilor.smartpark.media.MediaMessageBody;
import com.belvilor.smartpark.photo.select.helper.MediaConverter;
import com.belvilor.smartpark.upload2.AlarmUploadTask;
import com.belvilor.smartpark.upload2.ResourceUploadTask;
import com.belvilor.smartpark.upload2.TaskTypes;
import com.belvilor.smartpark.widget.loadmore.LoadMoreContainer;
import com.belvilor.smartpark.widget.view.EmptyView;

import c.c.b.d.m.MediaItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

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
 * 点击未处理的告警填写处理结果、可附带图片，提交（handleAlarm）；无附件时成功后即重新加载。
 */
public class AlarmListActivity extends BaseActivity {

    /**
     * Sent both as the size argument and inside PageInfo; a page with fewer rows than this tells
     * the footer that nothing more follows.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Request code checked in onActivityResult to pick up the gallery selection.
     */
    private static final int REQUEST_PICK_IMAGES = 1;

    /**
     * Passed to the picker's maxSelectNum, so one selection holds at most three pictures.
     */
    private static final int MAX_FILES = 3;

    /** 已处理 */
    private static final int STATUS_HANDLED = 4;

    /**
     * Rows shown by AlarmAdapter, in the order returned; page 1 clears it and later pages append
     * to it.
     */
    private final List<AlarmRecord> alarms = new ArrayList<>();

    /** 处理时附带的图片 */
    private final List<MediaItem> attachments = new ArrayList<>();

    /**
     * The most recent handle dialog, kept so bindAttachCount can update its count label when the
     * picker returns; it stays set after the dialog is dismissed.
     */
    private Dialog handleDialog;

    private PtrFrameLayout ptrFrame;

    private LoadMoreContainer loadMoreContainer;

    private EmptyView emptyView;

    private AlarmAdapter adapter;

    /**
     * The last page loaded successfully; load-more asks for pageNum + 1, and only a successful
     * response moves it, so a failed page is asked for again next time.
     */
    private int pageNum = 1;

    /**
     * True while a page request is in flight; loadPage returns at once while it is set, so a
     * refresh during a load-more, or the reverse, is ignored rather than queued.
     */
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
                // Only positions inside alarms are handled; any other position is ignored.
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
        // With pageNum at 2, the footer asks for page 3.
        loadMoreContainer.setLoadMoreHandler(state -> loadPage(pageNum + 1));

        // The loading state stays until the first response chooses between the list and the empty
        // view.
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
        // The page and size go both as plain arguments and as a PageInfo built from the same
        // values.
        CloudApiClient.getInstance().getAppAlarmList(page, PAGE_SIZE, new PageInfo(page, PAGE_SIZE),
                new ApiCallback<AlarmListResponse>() {
                    @Override
                    public void onResult(boolean success, int code, AlarmListResponse response) {
                        // Cleared before the isFinishing check, so the flag is reset even when the
                        // activity is closing.
                        loading = false;
                        // A response that arrives after the activity starts finishing touches no
                        // views.
                        if (isFinishing()) {
                            return;
                        }
                        ptrFrame.refreshComplete();
                        if (!success) {
                            // On failure the footer shows the code and message (an empty string
                            // without a response body), the rows stay, and pageNum is unchanged.
                            loadMoreContainer.showLoadMoreError(String.valueOf(code), response == null ? "" : response.getMessage());
                            emptyView.showEmpty();
                            ErrorHandler.handleError(code, response);
                            return;
                        }
                        // A successful response is used without a null check, and its list is
                        // appended as returned.
                        List<AlarmRecord> list = response.getAlarmList();
                        if (page == 1) {
                            alarms.clear();
                        }
                        alarms.addAll(list);
                        pageNum = page;
                        adapter.notifyDataSetChanged();
                        // Passes whether this page was empty and whether it was full: with
                        // PAGE_SIZE 10, a page of 10 rows may have more after it, while a page of
                        // 7 does not.
                        loadMoreContainer.finishLoadMore(list.isEmpty(), list.size() >= PAGE_SIZE);
                        // The empty view follows the whole list, not this page, so an empty later
                        // page keeps the earlier rows visible.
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
        // A handled alarm opens no dialog; a toast says it is already handled.
        if (alarm.getStatus() == STATUS_HANDLED) {
            ToastUtils.showToastRes(this, R.string.alarm_list_already_handled);
            return;
        }
        // Each dialog starts with no pictures, so a selection from an earlier dialog is not
        // carried over.
        attachments.clear();
        handleDialog = new Dialog(this, R.style.InputDialog);
        handleDialog.setContentView(R.layout.dialog_alarm_handle);
        final EditText resultInput = handleDialog.findViewById(R.id.et_alarm_handle_result);
        bindAttachCount();
        // The picker opens on images only, limited to MAX_FILES, and its result comes back in
        // onActivityResult under REQUEST_PICK_IMAGES.
        handleDialog.findViewById(R.id.tv_alarm_handle_attach).setOnClickListener(v ->
                PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_FILES).forResult(REQUEST_PICK_IMAGES));
        handleDialog.findViewById(R.id.tv_alarm_handle_cancel).setOnClickListener(v -> handleDialog.dismiss());
        handleDialog.findViewById(R.id.tv_alarm_handle_confirm).setOnClickListener(v -> {
            String result = resultInput.getText().toString().trim();
            // A blank or whitespace-only result keeps the dialog open and shows a hint.
            if (StringUtils.isEmpty(result)) {
                ToastUtils.showToastRes(AlarmListActivity.this, R.string.alarm_list_handle_hint);
                return;
            }
            handleDialog.dismiss();
            handleAlarm(alarm, result);
        });
        handleDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK) {
            // A new selection replaces the earlier one rather than adding to it; any result code
            // other than RESULT_OK leaves attachments as they were.
            attachments.clear();
            // The conversion drops items without a path, so the count shown can be lower than the
            // number picked.
            attachments.addAll(MediaConverter.fromLocalMedia(PictureSelector.obtainMultipleResult(data)));
            bindAttachCount();
        }
    }

    private void bindAttachCount() {
        // Nothing is updated before the first dialog exists.
        if (handleDialog != null) {
            ((TextView) handleDialog.findViewById(R.id.tv_alarm_handle_attach))
                    .setText(getString(R.string.alarm_list_attach, attachments.size()));
        }
    }

    /**
     * 提交处理结果。附带图片时交给上传队列：图片上传后随处理结果一并提交
     */
    private void handleAlarm(AlarmRecord alarm, String result) {
        AlarmHandleInfo info = new AlarmHandleInfo();
        info.setAlarmId(alarm.getAlarmId());
        info.setHandleResult(result);
        // With pictures, the upload queue sends the result, and the method returns before the
        // direct call below.
        if (!attachments.isEmpty()) {
            // A copy is handed over, so clearing attachments for the next dialog leaves the queued
            // task's list untouched.
            info.setLocalList(new ArrayList<>(attachments));
            // Overrides finish so that a successful run reloads the list; any other state only
            // runs the base finish.
            AlarmUploadTask task = new AlarmUploadTask() {
                @Override
                protected void finish(TaskState state, String reason) {
                    super.finish(state, reason);
                    // Reloads as a result handed in without pictures does.
                    if (state == TaskState.SUCCESS && !isFinishing()) {
                        loadPage(1);
                    }
                }
            };
            task.setUploadInfo(info);
            for (MediaItem item : attachments) {
                // One upload subtask per picture, built from its local path.
                MediaMessageBody resource = new FileResource(item.getPath());
                // The upload task attaches the resources whose owner is the alarm.
                resource.setDevId(alarm.getAlarmId());
                // Each resource carries the handle result as its description.
                resource.setDescription(result);
                task.addTask(new ResourceUploadTask(TaskTypes.ALARM_QUERY, resource));
            }
            // TaskManager runs the task apart from this screen; the toast only says that uploading
            // has started.
            TaskManager.getInstance().addTask(task);
            ToastUtils.showToastRes(this, R.string.alarm_list_uploading);
            return;
        }
        // Without pictures, a loading indicator covers the single direct handleAlarm call until
        // its callback.
        showLoadingById(R.string.alarm_list_handling);
        CloudApiClient.getInstance().handleAlarm(info, new ApiCallback<BaseResponse>() {
            @Override
            public void onResult(boolean success, int code, BaseResponse response) {
                // When the activity is finishing, the callback returns before dismissLoading, so
                // the closing screen is not touched.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (success) {
                    ToastUtils.showToastRes(AlarmListActivity.this, R.string.alarm_list_handle_done);
                    // Reloading page 1 brings in the new status and result of the handled alarm.
                    loadPage(1);
                } else {
                    ErrorHandler.handleError(code, response);
                }
            }
        });
    }

    /**
     * Maps a status code to its label resource: codes 1 to 4 each have a label, and any other code
     * maps to R.string.empty.
     */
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

    /**
     * Reads straight from alarms, so each change to that list needs notifyDataSetChanged before it
     * shows.
     */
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
            // The position doubles as the id, so ids do not stay with a record across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; every view below is set on each bind, so no
            // value carries over from a recycled row.
            if (convertView == null) {
                convertView = View.inflate(AlarmListActivity.this, R.layout.item_app_alarm, null);
            }
            AlarmRecord alarm = getItem(position);
            TextView place = convertView.findViewById(R.id.tv_app_alarm_place);
            TextView status = convertView.findViewById(R.id.tv_app_alarm_status);
            TextView description = convertView.findViewById(R.id.tv_app_alarm_description);
            TextView time = convertView.findViewById(R.id.tv_app_alarm_time);
            TextView result = convertView.findViewById(R.id.tv_app_alarm_result);

            // Falls back to the alarm location when the device name is empty.
            place.setText(StringUtils.isEmpty(alarm.getDevName()) ? alarm.getAlarmLocation() : alarm.getDevName());
            status.setText(statusText(alarm.getStatus()));
            // The selected state marks handled alarms, so the layout can style them differently.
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
            // A null file list counts as zero files, and the file line is hidden.
            int fileCount = alarm.getFileList() == null ? 0 : alarm.getFileList().size();
            files.setVisibility(fileCount == 0 ? View.GONE : View.VISIBLE);
            files.setText(getString(R.string.alarm_list_file_count, fileCount));
            return convertView;
        }
    }
}
