/*
 * Checks external storage state and capacity, registers files with the media scanner, copies
 * images into a public DCIM folder on a background thread, and shares local files through a
 * FileProvider chooser. saveToGallery reads from either a URL or a local path, writes the bytes to
 * the target file, and then calls addToGallery and shows the saved path in a toast. Capacities are
 * reported in whole megabytes.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.FileProvider;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.app.MainExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import lib.common.base.util.MediaPathUtils;

/**
 * 外部存储与相册工具
 */
public final class GalleryUtils {

    private static final long MB = 1024L * 1024L;

    private GalleryUtils() {
    }

    /**
     * 外部存储是否可读写
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储总容量（MB）
     */
    public static long getTotalSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division truncates to whole megabytes, so 1.5 MB worth of bytes reports 1.
        return stat.getTotalBytes() / MB;
    }

    /**
     * 外部存储已用容量（MB）
     */
    public static long getUsedSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Used space is total minus the bytes available to apps, so any reserved space counts as
        // used.
        return (stat.getTotalBytes() - stat.getAvailableBytes()) / MB;
    }

    /**
     * 让媒体库收录该文件，使其出现在相册中
     */
    public static void addToGallery(String file, Context context) {
        if (null == file || null == context) {
            return;
        }
        // No MIME types and no completion callback are given, so the scan runs asynchronously and
        // is not awaited.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file}, null, null);
    }

    public static boolean isFileExists(String path) {
        // True only for an existing regular file; a directory path returns false.
        return null != path && new File(path).isFile();
    }

    /**
     * 把图片（本地文件或网络地址）复制到相册目录并收录，完成后提示保存位置
     *
     * @param fileName 保存的文件名，为null时沿用原文件名
     */
    public static void saveToGallery(final Context context, final String path, final String fileName) {
        if (null == path || null == context) {
            return;
        }
        // Network and disk I/O run off the calling thread; the toasts still work, because
        // ToastUtils posts to the main thread when needed.
        MainExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // Falls back to the source's last path segment, which is null when the path has no
                // segments.
                String name = null != fileName ? fileName : Uri.parse(path).getLastPathSegment();
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "com.belvilor.smartpark/image");
                // With no name at all, a timestamped Snap_ file name is used; a file that already
                // has the target name is overwritten.
                File target = new File(dir, null == name ? "Snap_" + System.currentTimeMillis() + ".jpg" : name);
                try {
                    // The result of mkdirs is ignored; if the folder cannot be created, opening
                    // the output stream fails and the IOException branch reports it.
                    dir.mkdirs();
                    InputStream in = MediaPathUtils.isUrl(path) ? new URL(path).openStream()
                            : new FileInputStream(MediaPathUtils.getLocalPath(path));
                    // The input opened above is adopted by the try block, so it is closed even if
                    // creating the output stream fails.
                    try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = input.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    addToGallery(target.getPath(), context);
                    // Scanning and the success toast run only after both streams are closed, so
                    // the file is complete when it is registered.
                    ToastUtils.show(context, context.getString(R.string.module_gallery_saved, target.getPath()));
                } catch (IOException e) {
                    // Any I/O failure, including a network error while opening the URL, ends in
                    // this failure toast.
                    ToastUtils.show(context, R.string.module_gallery_save_failed);
                }
            }
        });
    }

    /**
     * 通过系统分享发送本地文件
     *
     * @param title 分享框标题，为null时用默认标题
     */
    public static void shareFile(Context context, String path, String title) {
        // The path is resolved to a local file first. A null path, a missing file or a null
        // context gives the no-file toast, and ToastUtils supplies the application context when
        // none is passed.
        File file = null == path ? null : new File(MediaPathUtils.getLocalPath(path));
        if (null == context || null == file || !file.isFile()) {
            ToastUtils.show(context, R.string.module_share_no_file);
            return;
        }
        // The authority is the package name plus ".fileProvider"; getUriForFile throws if no
        // provider is declared under that authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(null == type ? "*/*" : type);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, null == title ? context.getString(R.string.common_text_share) : title);
        // NEW_TASK allows the chooser to start from a context that is not an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
