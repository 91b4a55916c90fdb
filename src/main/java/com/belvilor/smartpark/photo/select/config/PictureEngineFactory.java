/*
 * Supplies the photo picker with one shared ImageEngine that loads each image URL into its
 * ImageView through Glide; createEngine always returns that same instance, so no call creates new
 * loader state.
 */
package com.belvilor.smartpark.photo.select.config;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The picker's picture loader, on Glide.
 */
public final class PictureEngineFactory {

    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    private PictureEngineFactory() {
    }

    public static ImageEngine createEngine() {
        return ENGINE;
    }
}
