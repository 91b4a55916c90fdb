/*
 * A waiting dialog from dialog_loading whose only adjustable part is the message text.
 */
package com.belvilor.smartpark.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvilor.smartpark.R;

/**
 * 等待提示对话框
 */
public class LoadingDialog extends Dialog {

    private final TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.InputDialog);
        setContentView(R.layout.dialog_loading);
        messageText = findViewById(R.id.tv_loading_message);
    }

    /**
     * 设置提示文字，空文字时隐藏
     */
    public void setMessage(String message) {
        messageText.setText(message);
        // Both null and "" hide the line, so a dialog without a message leaves no empty text gap.
        messageText.setVisibility(null == message || message.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
