/*
 * Builds the photo picker's look from the app's colour resources. createPictureStyle fills a new
 * PictureParameterStyle for the status bar, title bar, title text and container. createCropStyle
 * gives the crop screen the same colours. Each call resolves the colours against the Context it is
 * given and returns a new object.
 */
package com.belvilor.smartpark.photo.select.config;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.belvilor.smartpark.R;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * The picker's colours, taken from the app's title bar.
 */
public final class PictureStyleFactory {

    private PictureStyleFactory() {
    }

    public static PictureParameterStyle createPictureStyle(Context context) {
        PictureParameterStyle style = new PictureParameterStyle();
        style.isChangeStatusBarFontColor = true;
        style.pictureStatusBarColor = ContextCompat.getColor(context, R.color.color_FFFFFF);
        style.pictureTitleBarBackgroundColor = ContextCompat.getColor(context, R.color.color_FFFFFF);
        style.pictureTitleTextColor = ContextCompat.getColor(context, R.color.color_title_text);
        style.pictureContainerBackgroundColor = ContextCompat.getColor(context, android.R.color.black);
        return style;
    }

    public static PictureCropParameterStyle createCropStyle(Context context) {
        // Mirrors createPictureStyle: the same colour resource twice, then the title-text colour,
        // and true as for isChangeStatusBarFontColor above.
        return new PictureCropParameterStyle(ContextCompat.getColor(context, R.color.color_FFFFFF),
                ContextCompat.getColor(context, R.color.color_FFFFFF),
                ContextCompat.getColor(context, R.color.color_title_text), true);
    }
}
