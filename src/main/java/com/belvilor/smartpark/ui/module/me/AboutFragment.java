/*
 * Builds the about screen. A long press on the download image vibrates for 100 ms and saves the
 * login logo as a JPEG into the Download folder of external storage. The two protocol rows open
 * the user agreement and privacy policy screens through PlaceHolderActivity. The save runs as a
 * task handed to AppContext's execute and reports its outcome with toasts.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;

import sdk.cloud.common.log.Logger;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.startup.PrivacyPolicyActivity;
import com.belvilor.smartpark.ui.startup.UserAgreementActivity;
import com.belvilor.smartpark.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 描述: 关于界面
 */
public class AboutFragment extends LoadableFragment {

    /**
     * Taken from the host activity in onViewCreated, so the long-click listener relies on
     * onViewCreated having run.
     */
    private Vibrator vibrator;

    @Override
    public int getTitleRes() {
        return R.string.me_about_title;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_about;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        view.findViewById(R.id.image_download).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vibrator.vibrate(100);
                saveLogoToAlbum();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        view.findViewById(R.id.tv_protocol_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用协议
                PlaceHolderActivity.start(UserAgreementActivity.class, new Intent());
            }
        });

        view.findViewById(R.id.tv_protocol_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐私协议
                PlaceHolderActivity.start(PrivacyPolicyActivity.class, new Intent());
            }
        });
    }

    private void saveLogoToAlbum() {
        // The file work is handed to AppContext's execute instead of running inline in the
        // listener.
        AppContext.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                FileOutputStream outputStream = null;
                try {

                    String pathString = Environment.getExternalStorageDirectory().getPath() + "/Download";
                    File path = new File(pathString);
                    // The directory is created only when missing; if it is missing and mkdirs
                    // fails, only an error is logged and no toast is shown.
                    if (path.exists() || path.mkdirs()) {
                        // The file name is the current time in milliseconds, so saves made in
                        // different milliseconds do not overwrite each other.
                        File file = new File(path.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
                        outputStream = new FileOutputStream(file);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.login_logo);
                        // Quality 100 is the highest JPEG setting; the encoded bytes go straight
                        // into the open stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                        ToastUtils.show(getActivity(), getString(R.string.me_about_save_image_success, path.getAbsolutePath()));
                    } else {
                        Logger.error("file is not exist and make dirs failed.");
                    }
                } catch (Exception e) {
                    ToastUtils.show(getActivity(), getString(R.string.me_about_save_image_fail));
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed only if it was opened; an error on close is
                    // only printed, and by then the success toast may already have shown.
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
