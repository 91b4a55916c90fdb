/*
 * Groups the media uploads for one DeviceAlarm and then posts the alarm through
 * CloudApiClient.addDeviceAlarm. Child ResourceUploadTask instances of type ALARM_FILE_QUERY
 * upload the files first. When finishTask runs, it fails if the alarm is missing or any child
 * failed. Otherwise it gathers the successful children's resources, attaches those whose owner id
 * equals the alarm's device id as AlarmFile entries, and only then submits. The alarm is kept
 * under the JSON key "bean", so a restored task carries the same payload.
 */
package com.belvilor.smartpark.upload2;

import androidx.annotation.Nullable;

import sdk.cloud.common.log.Logger;
import api.CloudApiClient;
import com.core.app.api.record.AlarmFile;
import app.device.alarm.DeviceAlarm;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.app.core.asynctask.Task;
import com.belvilor.app.core.asynctask.TaskGroup;
import com.belvilor.app.core.asynctask.TaskState;
import com.belvilor.app.db.TaskRecord;
import com.belvilor.smartpark.media.MediaMessageBody;
import com.belvilor.smartpark.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息上报任务
 *
 */
public class AlarmFileUploadTask extends TaskGroup {
    private static final String TAG        = "AlarmUploadTask";

    /**
     * 设备报警信息
     */
    private DeviceAlarm       uploadInfo;

    /**
     * 构造函数
     */
    public AlarmFileUploadTask() {
        super(TaskTypes.ALARM_FILE_UPLOAD);
    }

    /**
     * 构造函数
     */
    public AlarmFileUploadTask(TaskRecord taskRecord) {
        super(taskRecord);
    }

    /**
     * 设置上报对象
     */
    public void setUploadInfo(DeviceAlarm uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    @Override
    protected void fromJson(JSONObject jsBody) {

        super.fromJson(jsBody);

        // optJSONObject yields null when "bean" is absent or is not an object; uploadInfo is then
        // left as it was, and a task with no alarm later fails in finishTask with "uploadInfo is
        // null.".
        JSONObject jsonBody = jsBody.optJSONObject("bean");
        if (null != jsonBody) {
            uploadInfo = new DeviceAlarm();
            uploadInfo.fromJson(jsonBody);

        }
    }

    @Override
    protected void toJson(JSONObject jsBody) throws JSONException {

        super.toJson(jsBody);
        jsBody.put("bean", uploadInfo.toJson());
    }

    @Override
    protected void finishTask() {

        if (null == uploadInfo) {
            finish(TaskState.FAILED, "uploadInfo is null.");
            return;
        }

        // One failed child is enough to fail the whole group, and the alarm is then not submitted
        // at all.
        if (hasFailedSubTask()) {
            finish(TaskState.FAILED, "has fail sub Task.");
            return;
        }

        // Files are attached before submitUpload because the DeviceAlarm object itself is the
        // request payload. The two log lines around the call show the alarm before and after its
        // AlarmFile entries are added.
        Logger.log(TAG, " finishTask submit before : " + uploadInfo.toJson());
        // 标记资源上报
        markUploaded(collectSuccessBeans());
        Logger.log(TAG, " finishTask submit uploadInfo : " + uploadInfo.toJson());

        // 上报业务信息
        submitUpload();

    }

    /**
     * 提交上报
     */
    private void submitUpload() {

        // The task stays unfinished until this asynchronous callback fires. On failure,
        // ErrorHandler receives the error code and reason before the state becomes FAILED.
        CloudApiClient.getInstance().addDeviceAlarm(uploadInfo, (success, errCode, reason) -> {
            if (success) {
                finish(TaskState.SUCCESS, "public task upload success.");
            } else {
                // 处理结果
                ErrorHandler.handleError(errCode, reason);
                finish(TaskState.FAILED, "public task upload failed.");
            }

        });
    }

    @Override
    protected void onSubTaskResult(Task task, @Nullable Object extra) {
        super.onSubTaskResult(task, extra);

        Logger.log(TAG, " onSubTaskResult");
    }

    @Override
    public String getId() {

        String id = null;
        if (null != uploadInfo) {
            id = uploadInfo.getDevId();
        }

        // Falls back to the base id when there is no alarm or its device id is empty.
        return StringUtils.isEmpty(id) ? super.getId() : id;
    }

    @Override
    public String getName() {

        String name = super.getName();

        if (StringUtils.isEmpty(name)) {
            name = uploadInfo.getDevId();
            setName(name);
        }

        return name;
    }

    /**
     * 收集上传成功的资源
     */
    public List<MediaMessageBody> collectSuccessBeans() {

        ArrayList<MediaMessageBody> items = new ArrayList<>();
        List<Task> tasks = getSubTasks(TaskTypes.ALARM_FILE_QUERY);

        MediaMessageBody bean;
        ResourceUploadTask task;
        // A child counts only if it is a ResourceUploadTask in SUCCESS state with a non-null
        // resource. That task has already stored the server file id on the resource, and
        // markUploaded reads it from there.
        for (Task subTask : tasks) {

            if (!(subTask instanceof ResourceUploadTask)) {
                continue;
            }

            task = (ResourceUploadTask) subTask;
            if (!task.hasState(TaskState.SUCCESS)) {
                continue;
            }

            bean = task.getResource();
            if (null == bean) {
                continue;
            }

            items.add(bean);
        }

        return items;

    }

    /**
     * 标记已上报资源
     */
    public void markUploaded(List<MediaMessageBody> beans) {

        if (CollectionUtils.isEmpty(beans)) {
            return;
        }

        String deviceId = uploadInfo.getDevId();
        String fileId;
        for (MediaMessageBody bean : beans) {

            fileId = bean.getFileId();
            if (!matchesUpload(deviceId, bean)) {
                continue;
            }

            // Type 2, the code ResourceUploadTask restores as a StreamResource, is attached as
            // AlarmFile(fileId, 2); any other type, such as 0, becomes AlarmFile(fileId, 1).
            if (bean.getType() == 2) {
                uploadInfo.addFile(new AlarmFile(fileId, 2));
            } else {
                uploadInfo.addFile(new AlarmFile(fileId, 1));
            }
        }
    }

    /**
     * 判断资源是否属上报对象
     */
    public boolean matchesUpload(String id, MediaMessageBody bean) {

        // Checks the id and the bean before reading the owner id; a bean with owner "B" does not
        // match an alarm whose device id is "A".
        return !StringUtils.isEmpty(id) && null != bean && bean.getOwnerId().equals(id);
    }
}
