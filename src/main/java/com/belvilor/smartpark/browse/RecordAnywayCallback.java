/*
 * Starts a recording through the controller when the low-space dialog is confirmed, and does
 * nothing when it is cancelled.
 */
package com.belvilor.smartpark.browse;

import android.app.Dialog;

import com.belvilor.smartpark.view.dialog.DialogActionListener;

class RecordAnywayCallback implements DialogActionListener {
    final CameraPlayController controller;

    RecordAnywayCallback(CameraPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        controller.startRecording(controller.appContext);
    }

    @Override
    public void onCancel(Dialog dialog) {
        // nothing to do
    }
}
