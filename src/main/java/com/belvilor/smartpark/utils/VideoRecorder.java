/*
 * Tracks a recording session and saves what it produced. startRecording empties a temp directory,
 * resets a second counter, stamps the start time and starts a one-second timer that sends the
 * formatted elapsed time to the TickListener; stopRecording stamps the end time and stops the
 * timer. The class writes no video itself: saveVideo takes the first file in the temp directory
 * and copies it into a per-account video directory. It then clears the temp directory, stores JSON
 * metadata in PreferenceStore under the file name and adds the copy to the gallery. Metadata
 * reflects the last start and stop calls before the save.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import lib.common.base.task.IntervalTimer;
import sdk.cloud.common.log.Logger;
import lib.common.core.util.time.DurationFormatter;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecorder {

    private static final String TAG = "VideoUtilClass";

    private Context context;

    public interface TickListener {
        void onTick(String tick);
    }

    private TickListener listener;

    private String cameraId;

    private String cameraName;

    private long startTime;

    private long endTime;

    private int elapsedSeconds;

    private String tempDir;

    private String videoDir;

    /**
     * Runs on the AppContext handler every 1000 ms; each tick reports the count before
     * incrementing it, so the first tick shows zero seconds and after n ticks elapsedSeconds
     * equals n.
     */
    private IntervalTimer timer = new IntervalTimer(AppContext.getInstance().getHandler()) {
        @Override
        protected long getPeriod() {
            return 1 * 1000;
        }

        @Override
        protected void execute() {
            if (null != listener) {
                String tick = DurationFormatter.formatSeconds(elapsedSeconds);
                listener.onTick(tick);
            }

            elapsedSeconds++;
        }
    };

    public VideoRecorder(String cameraId, String cameraName, Context context, TickListener listener) {
        this.context = context;
        this.cameraId = cameraId;
        this.cameraName = cameraName;
        this.listener = listener;
    }

    /**
     * 记录结束时间
     */
    private void setEndTime() {
        endTime = System.currentTimeMillis();
    }

    /**
     * 记录开始时间
     */
    private void setStartTime() {
        startTime = System.currentTimeMillis();
    }


    /**
     * 开始录像
     */
    public void startRecording() {
        // Clearing first keeps leftover files from an earlier session from becoming fileList[0] in
        // saveVideo.
        clearDirectory(getTempDirectory());
        elapsedSeconds = 0;
        setStartTime();
        timer.start(false);
    }


    /**
     * 停止录像
     */
    public void stopRecording() {
        setEndTime();
        timer.stop();
    }


    /**
     * 清空文件夹
     */
    private void clearDirectory(String dirPath) {
        //创建文件
        File f = new File(dirPath);
        // Only direct children are deleted, a non-empty subdirectory survives because File.delete
        // fails on it, and a missing path does nothing.
        if (f.isDirectory()) {
            //遍历文件
            File[] files = f.listFiles();
            if (files == null) {
                return;
            }
            //删除文件
            for (File file : files) {
                file.delete();
            }
        }
    }


    /**
     * 拼装录像转码文件的元数据
     *
     * @return
     */
    private String buildMetadata(String downLoadPath) {
        JSONObject metadata = new JSONObject();
        try {
            metadata.put("cameraId", cameraId);
            metadata.put("cameraName", cameraName);
            // Start and end are epoch milliseconds written as strings; time is the tick count, not
            // endTime minus startTime.
            metadata.put("startTime", String.valueOf(startTime));
            metadata.put("endTime", String.valueOf(endTime));
            metadata.put("time", String.valueOf(elapsedSeconds));
            metadata.put("url", downLoadPath);

            Logger.info(TAG, metadata.toString());

            return metadata.toString();
        } catch (JSONException e) {
            Logger.exception(e);
        }

        // An empty string is returned if any JSON put fails.
        return "";
    }

    /**
     * 保存视频
     * 将临时目录中的第一个文件拷贝到：videoDir 文件夹中。
     */
    public void saveVideo() {

        try {
            // A short pause before the temp directory is listed; an interrupt is only printed and
            // the save goes on.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //获取临时目录里面的文件。
        File[] fileList = new File(getTempDirectory()).listFiles();
        if (fileList != null && fileList.length > 0) {
            //少于5秒不保留
            if (elapsedSeconds < 6) {
                // At least six ticks are needed; with fewer, the temp file is left in place and
                // nothing is saved.
                ToastUtils.showText(context, context.getString(R.string.module_video_time_least_five));
                return;
            }

            //录像文件
            File mTempFile = fileList[0];
            //录像文件地址
            String recodFilePath = mTempFile.getPath();
            //录像文件存储地址
            String downFilePath = getVideoDirectory() + "/" + mTempFile.getName();

            //将缓存目录下的录像文件拷贝到相册目录下。
            copyFile(recodFilePath, downFilePath);
            //保存不成功，再试一次
            if (!new File(downFilePath).exists()) {
                // One retry when the first copy left no file; copyFile deletes a partial target
                // after an error, so an existing target means the copy ran without an exception.
                copyFile(recodFilePath, downFilePath);
            }

            File fileCheck = new File(downFilePath);
            // The temp directory is cleared only after the copy is confirmed to exist, and the
            // metadata is keyed by the bare file name.
            if (fileCheck.exists()) {

                //清空录像缓存目录。
                clearDirectory(getTempDirectory());

                //拼装视频元数据
                String metaData = buildMetadata(downFilePath);
                //保存视频文件路径
                PreferenceStore.getInstance().putString(mTempFile.getName(), metaData);

                //在相册中显示
                GalleryUtils.addToGallery(downFilePath, context);

                ToastUtils.showText(context, context.getString(R.string.module_video_success_toast));

            } else {
                ToastUtils.showText(context, context.getString(R.string.module_file_io_error_save_failed));
            }

        } else {
            // Reached when the temp directory is missing, unreadable or empty.
            ToastUtils.showText(context, context.getString(R.string.module_path_none_file_video_failed));
        }
    }


    /**
     * 获取录像文件路径
     *
     * @return
     */
    public String getVideoDirectory() {
        // The path is cached per instance; a failed mkdirs stores an empty string, so the next
        // call tries again, while a cached path keeps the account it was built with.
        if (TextUtils.isEmpty(videoDir)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(Environment.getExternalStorageDirectory())
                    .append("/DCIM/")
                    .append("com.belvilor.smartpark")
                    .append("/")
                    .append(UserSession.getInstance().getAccount())
                    .append("/")
                    .append("video/");

            File file = new File(buffer.toString());
            if (!file.exists()) {
                //可以创建文件目录
                if (file.mkdirs()) {
                    videoDir = file.getPath();
                } else {
                    videoDir = "";
                }
            } else {
                // File.getPath drops the trailing slash, which is why saveVideo adds "/" before
                // the file name.
                videoDir = file.getPath();
            }
        }
        return videoDir;
    }


    /**
     * 获取临时文件路径
     *
     * @return
     */
    public String getTempDirectory() {
        // Same layout as the video directory, ending in temp instead of video, under the current
        // account's folder.
        if (TextUtils.isEmpty(tempDir)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(Environment.getExternalStorageDirectory())
                    .append("/DCIM/")
                    .append("com.belvilor.smartpark")
                    .append("/")
                    .append(UserSession.getInstance().getAccount())
                    .append("/")
                    .append("temp/");

            File file = new File(buffer.toString());

            if (!file.exists()) {
                //可以创建文件目录
                if (file.mkdirs()) {
                    tempDir = file.getPath();
                } else {
                    tempDir = "";
                }
            } else {
                tempDir = file.getPath();
            }
        }
        return tempDir;
    }


    /**
     * 文件拷贝
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File fileIn = new File(oldPath);
            if (fileIn.exists()) {
                // A missing source does nothing, leaving the target absent so saveVideo's
                // existence check fails.
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                int bytesum = 0;
                int byteread = 0;
                // Copies in 1444-byte chunks and prints the running byte count to standard output.
                byte[] buffer = new byte[1444];
                while ((byteread = inStream.read(buffer)) != -1) {
                    //稳定的拷贝时长跟，buffer的大小有关。
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            Logger.exception(e);
            // On an error after the output stream was opened, the partial target is deleted so it
            // cannot pass an existence check.
            if (fs != null) {
                new File(newPath).delete();
            }
        } finally {
            // Closing again after the explicit closes in the try block has no effect on an already
            // closed stream.
            closeQuietly(inStream);
            closeQuietly(fs);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are logged rather than thrown, so a failure on one stream does
                // not stop the other from being closed.
                closeable.close();
            } catch (IOException e) {
                Logger.exception(e);
            }
        }
    }

}
