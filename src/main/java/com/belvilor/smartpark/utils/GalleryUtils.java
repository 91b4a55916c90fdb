package com.belvilor.smartpark.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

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
        return stat.getTotalBytes() / MB;
    }

    /**
     * 外部存储已用容量（MB）
     */
    public static long getUsedSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return (stat.getTotalBytes() - stat.getAvailableBytes()) / MB;
    }

    /**
     * 让媒体库收录该文件，使其出现在相册中
     */
    public static void addToGallery(String file, Context context) {
        if (null == file || null == context) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file}, null, null);
    }

    public static boolean isFileExists(String path) {
        return null != path && new File(path).isFile();
    }
}
