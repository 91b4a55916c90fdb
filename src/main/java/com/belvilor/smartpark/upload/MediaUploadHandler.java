/*
 * Uploads an image, a video or any given MediaItem. It first obtains a file id and upload URL from
 * CloudApiClient.getUploadUrl, then sends the local file there through HttpManager. The single
 * UploadResultListener gets true with the file id once the server answers with a success status,
 * or false with null if the URL request, the transfer or the response fails. Progress goes to an
 * optional UploadProgressListener as a percentage. All listener calls are posted through
 * MainExecutor instead of running on the network callback's thread.
 */
package com.belvilor.smartpark.upload;

import com.belvilor.smartpark.manager.app.MainExecutor;
import c.c.b.d.m.MediaItem;
import sdk.cloud.common.log.Logger;
import sdk.kit.common.http.UploadCallback;
import sdk.kit.common.http.HttpManager;
import api.CloudApiClient;

import com.belvilor.app.plugin.image.select.ImageMedia;
import com.belvilor.app.plugin.video.select.VideoMedia;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import java.io.IOException;

/**
 * description : 上传文件处理类
 */

public class MediaUploadHandler {

    private CloudApiClient httpClient = CloudApiClient.getInstance();

    private UploadResultListener listener;
    private UploadProgressListener progressListener;

    public interface UploadResultListener {
        void onResult(boolean success, String fileId);
    }

    public interface UploadProgressListener {
        void onProgress(int progress);
    }

    public MediaUploadHandler(UploadResultListener listener) {
        this.listener = listener;
    }


    private void notifySuccess(String fileId) {
        if (listener == null) {
            return;
        }

        MainExecutor.getInstance().post(() ->  {
            if (listener != null) {
                listener.onResult(true, fileId);
            }
        });
    }

    /**
     * uploadImage, uploadVideo and uploadFile differ only in how the MediaItem is obtained; every
     * call makes its own getUploadUrl request.
     */
    public void uploadImage(String imagePath) {
        ImageMedia item = new ImageMedia(imagePath);
        httpClient.getUploadUrl((status, errorMsg, outputs) -> {
            if (status) {
                startUpload(item, outputs.getFileId(), outputs.getUploadUrl());
            } else {
                notifyFailure();
            }
        });
    }

    public  void uploadVideo(String videoPath) {
        VideoMedia video = new VideoMedia(videoPath);
        httpClient.getUploadUrl((status, errorMsg, outputs) -> {
            if (status) {
                startUpload(video, outputs.getFileId(), outputs.getUploadUrl());
            } else {
                notifyFailure();
            }
        });
    }

    private void notifyFailure() {
        // With no result listener, a failure is dropped without posting anything.
        if (listener == null) {
            return;
        }

        MainExecutor.getInstance().post(() ->  {
            if (listener != null) {
                listener.onResult(false, null);
            }
        });
    }

    public void setProgressListener(UploadProgressListener listener) {
        this.progressListener = listener;
    }

    private void notifyProgress(int progress) {
        if (progressListener == null) {
            return;
        }

        MainExecutor.getInstance().post(() ->  {
            // Reads the field when the task runs, so a listener set by setProgressListener after
            // posting gets this value.
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        });
    }

    public void uploadFile(MediaItem mediaItem) {
        httpClient.getUploadUrl((status, errorMsg, outputs) -> {
            if (status) {
                startUpload(mediaItem, outputs.getFileId(), outputs.getUploadUrl());
            } else {
                notifyFailure();
            }
        });
    }

    private void startUpload(MediaItem mediaItem, String fileId, String uploadUrl) {
        String path = mediaItem.getPath();
        // The item's MIME type string is parsed into the okhttp MediaType that is sent with the
        // upload.
        MediaType mediaType = MediaType.parse(mediaItem.getMimeType());
        Logger.debug("FileUploadHandler", " onUploadUrlReturn path : " + path);
        Logger.debug("FileUploadHandler", " onUploadUrlReturn mediaType : " + mediaType);
        Logger.debug("FileUploadHandler", " onUploadUrlReturn fileId : " + fileId);
        Logger.debug("FileUploadHandler", " onUploadUrlReturn uploadUrl : " + uploadUrl);

        HttpManager.getInstance().upload(uploadUrl, path, mediaType, new UploadCallback() {

            @Override
            public void onProgress(long current, long total) {
                // Uses long arithmetic before the cast; for example, 300 of 1200 bytes gives 30000
                // / 1200 = 25 percent.
                notifyProgress((int)(current * 100 / total));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only a successful HTTP status counts; any other response reports failure with a
                // null file id.
                if (response.isSuccessful()) {
                    // 上传文件成功
                    notifySuccess(fileId);
                } else {
                    notifyFailure();
                }
            }
        });
    }


}
