/*
 * A prompt dialog built from dialog_common that routes its two buttons to a DialogActionListener.
 * Confirm first dismisses the dialog and then calls onConfirm. The cancel button, the back key and
 * any other cancel all go through cancel(), so the one OnCancelListener calls onCancel. Setters
 * change the title, message and button texts after construction, and several of them are aliases
 * for the same setter.
 */
package com.belvilor.smartpark.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvilor.smartpark.R;

/**
 * 通用提示对话框：标题、消息、确定和取消按钮。点击按钮先关闭对话框再回调
 */
public class CommonDialog extends Dialog {

    private final DialogActionListener listener;

    private final TextView tipText;

    private final TextView messageText;

    private final TextView confirmButton;

    private final TextView cancelButton;

    public CommonDialog(Context context, DialogActionListener listener) {
        this(context, true, listener);
    }

    /**
     * @param showCancel 是否显示取消按钮
     */
    public CommonDialog(Context context, boolean showCancel, DialogActionListener listener) {
        super(context, R.style.InputDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_common);

        tipText = findViewById(R.id.tv_dialog_tip);
        messageText = findViewById(R.id.message);
        confirmButton = findViewById(R.id.tv_dialog_confirm);
        cancelButton = findViewById(R.id.tv_dialog_cancel);

        // dismiss() does not fire the cancel listener, so confirming never also triggers onCancel.
        confirmButton.setOnClickListener(v -> {
            dismiss();
            if (null != this.listener) {
                this.listener.onConfirm(this);
            }
        });
        // Calling cancel() instead of the listener gives the button and the back key one shared
        // path to onCancel.
        cancelButton.setOnClickListener(v -> cancel());
        // The listener receives this CommonDialog, not the DialogInterface argument.
        setOnCancelListener(dialog -> {
            if (null != this.listener) {
                this.listener.onCancel(this);
            }
        });
        // GONE means a hidden cancel button takes up no layout space.
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * 设置确定按钮文字
     */
    public void setType(int textRes) {
        // An alias of setConfirmRes: it only changes the confirm button text.
        setConfirmRes(textRes);
    }

    /**
     * 设置标题文字
     */
    public void setTipRes(int textRes) {
        tipText.setText(textRes);
        // Setting a title makes the title visible; nothing in this class hides it again.
        tipText.setVisibility(View.VISIBLE);
    }

    public void setTitleText(int textRes) {
        setTipRes(textRes);
    }

    public void setConfirmRes(int textRes) {
        confirmButton.setText(textRes);
    }

    public void setConfirmText(int textRes) {
        setConfirmRes(textRes);
    }

    public void setCancelRes(int textRes) {
        cancelButton.setText(textRes);
    }

    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }
}
