package com.belvilor.smartpark.ui.module.patrol.upload;

import c.c.b.d.m.MediaItem;
import com.belvilor.smartpark.upload.FileUploadHandler;
import com.core.app.api.record.AlarmFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报附件上传：按顺序逐个上传图片和视频，全部成功后回调得到的文件列表；任一失败即停止并回调失败
 */
public class PatrolUploader
{
    public interface PatrolUploadCallback
    {
        /**
         * @param success true when every file was uploaded
         * @param files   the uploaded files in list order (fileId and type: 1 image, 2 video)
         */
        void onMediaUploaded(boolean success, List<AlarmFile> files);
    }

    private PatrolUploadCallback callback;

    private List<MediaItem> pending = new ArrayList<>();

    private List<AlarmFile> uploaded = new ArrayList<>();

    public void setCallback(PatrolUploadCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Starts a new upload of items; an empty list reports success with no files at once.
     */
    public void upload(List<MediaItem> items)
    {
        pending = new ArrayList<>(items == null ? new ArrayList<>() : items);
        uploaded = new ArrayList<>();
        uploadNext(pending, uploaded);
    }

    private void uploadNext(List<MediaItem> queue, List<AlarmFile> done)
    {
        // A newer upload replaced this one: its results are dropped.
        if (queue != pending)
        {
            return;
        }
        if (queue.isEmpty())
        {
            notifyResult(true, done);
            return;
        }

        MediaItem item = queue.remove(0);
        // Each file gets its own handler, and only its first answer counts: the handler can
        // report a failure of its follow-up download-address request after the upload succeeded.
        boolean[] answered = {false};
        FileUploadHandler handler = new FileUploadHandler((FileUploadHandler.UploadResultListener) (success, fileId) -> {
            if (answered[0])
            {
                return;
            }
            answered[0] = true;
            if (success)
            {
                done.add(new AlarmFile(fileId, item.getType()));
                uploadNext(queue, done);
            }
            else if (queue == pending)
            {
                pending = new ArrayList<>();
                notifyResult(false, done);
            }
        });
        if (item.getType() == 2)
        {
            handler.uploadVideo(item.getPath());
        }
        else
        {
            handler.uploadImage(item.getPath());
        }
    }

    private void notifyResult(boolean success, List<AlarmFile> files)
    {
        if (callback != null)
        {
            callback.onMediaUploaded(success, files);
        }
    }
}
