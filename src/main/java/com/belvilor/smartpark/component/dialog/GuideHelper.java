/*
 * Shows a full-screen translucent dialog holding one image the first time a given preference key
 * is seen, and closes it when the image is tapped.
 */
package com.belvilor.smartpark.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilor.smartpark.manager.prefs.PreferenceStore;

/**
 * 功能引导图：每个key只显示一次，点击关闭
 */
public final class GuideHelper {

    private GuideHelper() {
    }

    public static void show(Context context, String key, int imageRes) {
        if (null == context || PreferenceStore.getInstance().getBoolean(key, false)) {
            return;
        }
        // The flag is stored before the dialog appears, so the guide counts as shown even if the
        // dialog is closed another way or never seen.
        PreferenceStore.getInstance().putBoolean(key, true);

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(imageRes);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
