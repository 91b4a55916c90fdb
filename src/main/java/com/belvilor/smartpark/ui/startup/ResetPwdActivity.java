/*
 * Collects a new password twice, checks that both entries match and meet the strength rule, then
 * calls resetPassword with the token and login name that SmsVerifyActivity stored in
 * PreferenceStore. A failed local check toasts and stops before any request. In the callback,
 * three listed result codes and any failed request show the server message, while every other
 * successful code shows a success dialog and opens LoginActivity.
 */
package com.belvilor.smartpark.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiCallback;
import api.CloudApiClient;
import c.c.e.i.account.OperationResponse;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.view.dialog.DialogActionListener;

import java.util.regex.Pattern;

/**
 * 重置密码页面
 *
 */
public class ResetPwdActivity extends BaseActivity {
    /**
     * 新密码输入框
     */
    private EditText newPasswordInput;

    /**
     * 二次确认密码输入框
     */
    private EditText confirmPasswordInput;

    /**
     * 确定操作
     */
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);

        bindViews();
    }

    private void bindViews() {
        newPasswordInput = findViewById(R.id.et_reset_new_password);
        confirmPasswordInput = findViewById(R.id.et_confirm_reset_new_password);
        confirmButton = findViewById(R.id.tv_reset_password_confirm);
        confirmButton.setOnClickListener(view -> submitNewPassword());
    }

    private void submitNewPassword() {
        String password = newPasswordInput.getText().toString().trim();
        String confirmPwd = confirmPasswordInput.getText().toString().trim();
        // Compared after trimming, so leading or trailing spaces in either field are ignored.
        if (!password.equals(confirmPwd)) {
            ToastUtils.showMessageRes(this, R.string.input_two_password);
            return;
        }

        if (!isPasswordValid(password)) {
            ToastUtils.showMessageRes(this, R.string.input_new_password_useness);
            return;
        }

        // Read from the keys SmsVerifyActivity's resetCheckCallback writes, with empty strings as
        // defaults.
        String token = PreferenceStore.getInstance().getString("pwd_reset_token", "");
        String loginName = PreferenceStore.getInstance().getString("pwd_reset_loginName", "");

        ApiCallback<OperationResponse> resetPwdCallback = (isSuccess, status, response) -> {
            if (isSuccess) {
                String code = response.getResultCode();
                // These three result codes only show the server message and keep the user on this
                // screen.
                if ("00104001".equals(code)) {
                    ToastUtils.showMessage(this, response.getMessage());
                } else if ("00104002".equals(code)) {
                    ToastUtils.showMessage(this, response.getMessage());
                } else if ("00104007".equals(code)) {
                    ToastUtils.showMessage(this, response.getMessage());
                } else {
                    // Any other result code is treated as success.
                    showDialog(R.string.reset_password_success, (DialogActionListener) null);

                    Intent intent = new Intent(this, LoginActivity.class);
                    // Only FLAG_ACTIVITY_NEW_TASK is set, and this activity is not finished here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                }
            } else {
                ToastUtils.showMessage(this, response.getMessage());
            }
        };
        CloudApiClient.getInstance().resetPassword(token, loginName, password, resetPwdCallback);
    }

    private boolean isPasswordValid(String password) {
        // Accepts 8 to 14 characters (the regex sets the lower bound again, the < 15 check the
        // upper), rejects the current user's name, and uses lookaheads to require an upper-case
        // letter, a lower-case letter, a digit and one other character. E.g. "Abcdef1!" passes,
        // "abcdef1!" fails with no upper-case letter, and the 15-character "Abcdefgh1!xyz12" fails
        // on length.
        return !TextUtils.isEmpty(password) && password.length() >= 8 && password.length() < 15
                && !password.equals(UserSession.getCurrentUser().getUserName())
                && Pattern.matches("^(?:(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9])).{8,}$", password);
    }
}
