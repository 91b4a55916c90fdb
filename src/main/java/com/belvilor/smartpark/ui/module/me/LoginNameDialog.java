/*
 * Input dialog for a new login name. Confirm passes the typed text to the registered listener and
 * leaves the dialog open; cancel only dismisses it.
 */
package com.belvilor.smartpark.ui.module.me;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;

/**
 * 修改登录名（昵称）对话框：确定时把输入的名称交给 OnPositiveListener，由调用方校验并关闭
 */
public class LoginNameDialog extends Dialog {

    private OnPositiveListener positiveListener;

    public LoginNameDialog(Context context) {
        super(context, R.style.InputDialog);
        setContentView(R.layout.dialog_input);

        ((TextView) findViewById(R.id.tv_dialog_tip)).setText(R.string.me_login_name_title);
        EditText nameEdit = findViewById(R.id.et_dialog_input);
        nameEdit.setHint(R.string.me_login_name_hint);

        // Confirm never dismisses the dialog; if no listener has been set, tapping it does
        // nothing.
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            if (null != positiveListener) {
                // The text is passed exactly as typed, untrimmed and possibly empty.
                positiveListener.onPositive(nameEdit.getText().toString());
            }
        });
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnPositiveListener(OnPositiveListener listener) {
        this.positiveListener = listener;
    }

    public interface OnPositiveListener {
        void onPositive(String loginName);
    }
}
