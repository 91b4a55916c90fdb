/*
 * Uploads one media file and records the file id the server assigns to it. finishTask checks that
 * the local file exists, then runs uploadRunnable on MainExecutor. The runnable asks
 * CloudApiClient for an upload URL and file id, and the file is then sent there through
 * HttpManager. On an HTTP success, the file id is written back into the MediaMessageBody, which
 * the report groups read through getResource. The resource is persisted under the JSON key "res",
 * so a restored task knows which file to send.
 */
package com.belvilor.smartpark.upload2;

import android.content.Context;

import sdk.kit.base.media.type.ResourceTypes;
import com.belvilor.smartpark.manager.app.MainExecutor;
import sdk.kit.base.util.FileUtils;
import sdk.cloud.common.log.Logger;
import api.CloudApiClient;
import sdk.kit.common.http.HttpManager;
import sdk.kit.common.http.UploadCallback;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.app.core.asynctask.Task;
import com.belvilor.app.core.asynctask.TaskState;
import com.belvilor.app.db.TaskRecord;
import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.media.FileResource;
import com.belvilor.smartpark.media.MediaMessageBody;
import com.belvilor.smartpark.media.StreamResource;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源上传任务
 *
 */
public class ResourceUploadTask extends Task {

    private static final String TAG = "h";

    /**
     * The file being uploaded. After a success it also carries the server file id, so it is the
     * state shared with the report group.
     */
    private MediaMessageBody resource;

    private Runnable uploadRunnable = new Runnable() {

        @Override
        public void run() {

            // A resource without a URL fails here with "upload resource not find." and no upload
            // URL is requested.
            if (null != resource && !StringUtils.isEmpty(resource.getUrl())) {
                requestUploadUrl();
            } else {
                finish(TaskState.FAILED, "upload resource not find.");
            }

        }
    };

    /**
     * taskType decides which group collects this task: the report groups look up children by
     * ALARM_QUERY, ALARM_FILE_QUERY or MAP_REPORT_QUERY.
     */
    public ResourceUploadTask(int taskType, MediaMessageBody resource) {
        super(taskType);
        this.resource = resource;
    }

    public ResourceUploadTask(TaskRecord taskRecord) {
        super(taskRecord);
    }

    @Override
    protected void fromJson(JSONObject jsonObject) {

        super.fromJson(jsonObject);

        JSONObject json = jsonObject.optJSONObject("res");
        if (null != json) {
            // The class is chosen from the stored "type" field. Type 2 restores a StreamResource;
            // anything else, including a missing type read as 0, restores a FileResource.
            if (json.optInt("type") == 2) {
                resource = new StreamResource();
            } else {
                resource = new FileResource();
            }

            resource.fromJson(json);
        }
    }

    @Override
    protected void toJson(JSONObject jsonObject) throws JSONException {

        super.toJson(jsonObject);
        jsonObject.putOpt("res", resource.toJson());
    }

    @Override
    protected void finishTask() {

        Logger.log(TAG, "finishTask");

        // A missing local file fails the task at once, with "7120" as the message, before any
        // network call.
        if (!FileUtils.exists(resource.getFilePath())) {
            finish(TaskState.FAILED, Integer.toString(7120));
            return;
        }

        startUpload();
    }

    /**
     * 开始上传
     *
     */
    private void startUpload() {
        Logger.log(TAG, "uploadResource");

        // The upload runs asynchronously on MainExecutor, so finishTask returns before the task
        // reaches a final state.
        MainExecutor.getInstance().execute(uploadRunnable);
    }

    public void requestUploadUrl() {

        // The third callback argument carries both the file id and the upload URL; if the call
        // fails, the task fails with "upload url not find.".
        CloudApiClient.getInstance().getUploadUrl((success, errCode, reason) -> {

            if (success) {
                uploadFile(reason.getFileId(), reason.getUploadUrl());
            } else {
                // 处理结果
                finish(TaskState.FAILED, "upload url not find.");
            }

        });
    }

    /**
     * 上传文件;
     */
    private void uploadFile(final String fileId, String uploadUrl) {

        Logger.log(TAG, " onUploadUrlReturn : fileId --> " + fileId);
        Logger.log(TAG, " onUploadUrlReturn : uploadUrl --> " + uploadUrl);

        final String filePath = resource.getFilePath();
        MediaType type = MediaType.parse(resource.getMimeType());

        HttpManager.getInstance().upload(uploadUrl, filePath, type, new UploadCallback() {

            @Override
            public void onResponse(Call call, Response response) {

                Logger.log(TAG, "onResponse : " + response.toString());

                if (response.isSuccessful()) {

                    // The id is stored on the resource before finish, so a group that sees SUCCESS
                    // also sees the file id. The id is also the finish message.
                    resource.setFileId(fileId);
                    finish(TaskState.SUCCESS, fileId);

                } else {
                    // A non-2xx reply fails the task with the status code as text; for example, a
                    // 500 reply yields "500".
                    finish(TaskState.FAILED, Integer.toString(response.code()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

                Logger.log(TAG, "onFailure : " + e.toString());
                finish(TaskState.FAILED, "upload onFailure.");
            }

            @Override
            public void onProgress(long written, long total) {

                // The percentage uses long arithmetic; for example, 512 of 2048 bytes written
                // gives 512*100/2048 = 25.
                ResourceUploadTask.this.setProgress((int) (written * 100 / total));
            }

        });
    }

    @Override
    public String getUrl() {

        String url = null;
        // Only type codes 0 and 2 expose a URL; every other type returns null.
        switch (resource.getType()) {
            case 0:
            case 2:
                url = resource.getUrl();
                break;

            default:
                break;
        }

        return url;
    }

    @Override
    public String getName() {

        String name = super.getName();

        // The name is built once from the localized upload label followed by the type's display
        // name, then cached with setName.
        if (StringUtils.isEmpty(name)) {
            Context context = MyApplication.getContext();
            name = context.getString(R.string.common_text_upload).concat(ResourceTypes.getTypeName(context, resource.getType()));
            setName(name);
        }

        return name;
    }

    public MediaMessageBody getResource() {
        return resource;
    }

    private boolean isReady() {
        return true;
    }
}
