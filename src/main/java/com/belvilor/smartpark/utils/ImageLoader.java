/*
 * Loads images into an ImageView with Glide, loading a URL as-is or a local path as a File. The
 * delayed variants post the load to the view, to run after the LoadDelay's milliseconds.
 */
package com.belvilor.smartpark.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import lib.common.base.util.MediaPathUtils;

/**
 * 图片加载：网络地址或本地文件显示到ImageView
 */
public final class ImageLoader {

    /**
     * 开始加载前的延时
     */
    public enum LoadDelay {
        LESS_DELAY(100);

        private final long millis;

        LoadDelay(long millis) {
            this.millis = millis;
        }
    }

    private ImageLoader() {
    }

    /**
     * 网络地址或本地路径，立即加载
     */
    public static void loadImage(ImageView view, String path) {
        if (MediaPathUtils.isUrl(path)) {
            Glide.with(view).load(path).into(view);
        } else {
            // Non-URL paths are resolved to a local file, and a null path is handed to Glide as
            // null.
            Glide.with(view).load(null == path ? null : new File(MediaPathUtils.getLocalPath(path))).into(view);
        }
    }

    /**
     * Unlike loadImage, the delayed loaders use their argument unchecked: loadUrl never tests for
     * a URL, and loadPath wraps the raw path in a File without resolving it.
     */
    public static void loadUrl(final ImageView view, final String url, LoadDelay delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Glide.with(view).load(url).into(view);
            }
        }, delay.millis);
    }

    public static void loadPath(final ImageView view, final String path, LoadDelay delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                Glide.with(view).load(new File(path)).into(view);
            }
        }, delay.millis);
    }
}
