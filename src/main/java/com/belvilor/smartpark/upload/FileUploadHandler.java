/*
 * Uploads a document, image or video in two steps: CloudApiClient.getUploadUrl supplies a file id
 * and upload URL, then HttpManager sends the local file there. A successful upload gives the
 * UploadResultListener the file id and then asks getDownloadUrl for the file's URL. That URL goes
 * to the UploadIndexedResultListener together with the media type recorded by the last
 * startUpload. Each constructor sets only one of the two result listeners. Every listener call is
 * posted through MainExecutor rather than made on the network callback's thread.
 */
package com.belvilor.smartpark.upload;

import com.belvilor.smartpark.manager.app.MainExecutor;
import c.c.b.d.m.MediaItem;
import c.c.b.h.a.DocumentMedia;
import sdk.cloud.common.log.Logger;
import sdk.kit.common.http.UploadCallback;
import sdk.kit.common.http.HttpManager;
import sdk.cloud.net.util.StringUtils;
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

public class FileUploadHandler {

    private CloudApiClient httpClient = CloudApiClient.getInstance();

    private UploadResultListener listener;
    private UploadIndexedResultListener indexedListener;
    private UploadProgressListener progressListener;
    /**
     * Stays -1 until startUpload records the item's type, so a failure before any upload starts
     * reports -1 to the indexed listener.
     */
    private int mediaType = -1;

    public interface UploadResultListener {
        void onResult(boolean success, String fileId);
    }

    public interface UploadIndexedResultListener {
        void onResult(boolean success, String fileId, int mediaType);
    }

    public interface UploadProgressListener {
        void onProgress(int progress);
    }

    public FileUploadHandler(UploadResultListener listener) {
        this.listener = listener;
    }

    public FileUploadHandler(UploadIndexedResultListener listener) {
        this.indexedListener = listener;
    }


    private void notifyFileSuccess(String fileId) {
        Logger.info("FileUploadHandler", " notifyFileSuccess : url --> " + fileId);
        // An empty URL ends the flow silently: neither a success nor a failure callback follows.
        if (indexedListener == null || StringUtils.isEmpty(fileId)) {
            return;
        }

        MainExecutor.getInstance().post(() ->  {
            if (indexedListener != null) {
                indexedListener.onResult(true, fileId, mediaType);
            }
        });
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

    public void uploadDocument(String docPath) {
        DocumentMedia item = new DocumentMedia(docPath);
        httpClient.getUploadUrl((status, errorMsg, outputs) -> {
            if (status) {
                startUpload(item, outputs.getFileId(), outputs.getUploadUrl());
            } else {
                notifyFailure();
            }
        });
    }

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
        // Both listeners are told, so an UploadResultListener can receive a failure from the later
        // download-URL lookup after it already got a success for the same upload.
        if (listener == null && indexedListener == null) {
            return;
        }

        MainExecutor.getInstance().post(() ->  {
            if (listener != null) {
                listener.onResult(false, null);
            }

            if (indexedListener != null) {
                indexedListener.onResult(false, null, mediaType);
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
            // Reads the field when the task runs, so a listener swapped in by setProgressListener
            // after posting receives the value.
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }
        });
    }

    /**
     * Can be called on its own with an existing file id; the media type then passed on is whatever
     * the last startUpload set, or -1.
     */
    public void fetchUploadUrl(String fileId) {
        httpClient.getDownloadUrl(fileId, (status, errorMsg, outputs) -> {
            if (status) {
                notifyFileSuccess(outputs.getFileUrl());
            } else {
                notifyFailure();
            }
        });
    }

    private void startUpload(MediaItem mediaItem, final String fileId, String uploadUrl) {
        Logger.info("FileUploadHandler", " onUploadUrlReturn : fileId --> " + fileId);
        String path = mediaItem.getPath();
        MediaType mediaType = MediaType.parse(mediaItem.getMimeType());
        // Kept in the shared field because notifyFileSuccess and notifyFailure read it later, from
        // other callbacks.
        this.mediaType = mediaItem.getType();

        HttpManager.getInstance().upload(uploadUrl, path, mediaType, new UploadCallback() {

            @Override
            public void onProgress(long current, long total) {
                // Multiplies in long before dividing; for example, 512 of 2048 bytes gives 51200 /
                // 2048 = 25 percent.
                notifyProgress((int)(current * 100 / total));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("FileUploadHandler", " onFailure : IOException --> " + e.toString());
                notifyFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger.info("FileUploadHandler", " onResponse : response --> " + response.isSuccessful());
                if (response.isSuccessful()) {
                    // 上传文件成功
                    notifySuccess(fileId);
                    // The plain listener has already been handed the file id; this lookup produces
                    // the URL for the indexed listener.
                    fetchUploadUrl(fileId);
                } else {
                    notifyFailure();
                }
            }
        });
    }

}
