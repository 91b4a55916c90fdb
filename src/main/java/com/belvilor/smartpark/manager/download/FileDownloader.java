/*
 * Downloads a URL to a file with a blocking HTTP request and reports percentage progress to an
 * optional listener. The result is 0 on success, the HTTP status itself for any non-200 response,
 * or ERROR_IO after an I/O failure, in which case the partly written file is deleted. The finally
 * block disconnects the connection on every path.
 */
package com.belvilor.smartpark.manager.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sdk.cloud.common.log.Logger;

/**
 * 下载文件到本地路径（在调用线程中执行）
 */
public class FileDownloader {

    /** 下载失败：网络或文件错误 */
    public static final int ERROR_IO = -1;

    /**
     * @return 0 成功；HTTP错误时为状态码；其他失败为 ERROR_IO
     */
    public int download(String url, String filePath, DownloadListener listener) {
        HttpURLConnection connection = null;
        File target = new File(filePath);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any status other than 200 becomes the result, and the target file is not created or
            // touched.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return status;
            }

            long total = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            if (null != target.getParentFile()) {
                target.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // A percentage is computed only when the server sent a length; for example,
                    // 4096 of 16384 bytes gives 25. Without a length (total -1), it stays 0 until
                    // the final 100.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only a change in the percentage is reported, so the loop fires at most 101
                    // callbacks rather than one per buffer.
                    if (progress != lastProgress && null != listener) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
            }
            // On success the listener always ends at 100, which covers unknown lengths and empty
            // bodies.
            if (null != listener && lastProgress != 100) {
                listener.onProgress(100);
            }
            return 0;
        } catch (IOException e) {
            Logger.exception(e);
            // Deletes the partial file after an I/O failure so that a truncated download is not
            // left at the target path.
            target.delete();
            return ERROR_IO;
        } finally {
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * 下载进度（0-100）
     */
    public interface DownloadListener {

        void onProgress(int progress);
    }
}
