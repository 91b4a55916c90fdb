/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. Sizes are summed in bytes and then formatted for display.
 */
package com.belvilor.smartpark.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 应用缓存：内部与外部缓存目录的大小和清理
 */
public class CacheUtils {

    /**
     * 缓存大小，如 "1.25 MB"
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 删除缓存目录中的全部文件，目录本身保留
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * A null path or a missing directory counts as zero, so an absent external cache does not
     * break the total.
     */
    private static long sizeOf(File file) {
        if (null == file || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (null != children) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null directory or an unreadable listing stops here; the cache directories themselves
        // are never deleted.
        File[] children = null == dir ? null : dir.listFiles();
        if (null == children) {
            return;
        }
        for (File child : children) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
