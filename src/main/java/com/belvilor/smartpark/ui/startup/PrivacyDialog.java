/*
 * Alert dialog showing the privacy terms, with agree and disagree buttons that forward to the
 * given DialogActionListener.
 */
package com.belvilor.smartpark.ui.startup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.view.dialog.DialogActionListener;

/**
 * 首次启动时的隐私条款确认框：同意后回调 onConfirm，不同意回调 onCancel
 */
public class PrivacyDialog extends AlertDialog {

    public PrivacyDialog(Activity activity, DialogActionListener listener) {
        super(activity);
        setTitle(R.string.privacy_dialog_title);
        setMessage(activity.getString(R.string.privacy_dialog_message));
        // Both buttons pass this dialog rather than the click's dialog argument, and AlertDialog
        // closes itself after either button is pressed.
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.privacy_dialog_agree),
                (dialog, which) -> listener.onConfirm(this));
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.privacy_dialog_disagree),
                (dialog, which) -> listener.onCancel(this));
    }
}
