/*
 * Confirming the dialog makes the record browse screen start recording through startRecording;
 * cancelling does nothing, and neither method uses the dialog argument.
 */
package com.belvilor.smartpark.ui.module.record;

import android.app.Dialog;

import com.belvilor.smartpark.view.dialog.DialogActionListener;

/**
 * 录像时间轴对话框动作监听器
 *
 */

class RecordDialogListener implements DialogActionListener {
    final RecordBrowseFragment screen;

    RecordDialogListener(RecordBrowseFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        screen.startRecording();
    }

    @Override
    public void onCancel(Dialog dialog) {

    }
}
