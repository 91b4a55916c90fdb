/*
 * Verifies a phone number by SMS code as the step before resetting a password. The user requests a
 * code for an 11-digit number, enters it, and the server answers with a reset token and login
 * name. These are saved to PreferenceStore under the keys ResetPwdActivity reads, and that
 * activity is opened. SmsCodeTextView runs the resend countdown, and smsSendCallback resets or
 * stops it after an error according to resendAfterError.
 */
package com.belvilor.smartpark.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import api.ApiCallback;
import api.CloudApiClient;
import c.c.e.i.account.LoginResult;
import c.c.e.i.account.StatusResponse;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.SmsCodeTextView;

/**
 * 验证码验证页面
 *
 */
public class SmsVerifyActivity extends BaseActivity {

    /**
     * 发送验证码输入框
     */
    private SmsCodeTextView smsCodeView;

    /**
     * Nothing in this class sets it to false, so error responses always reset the countdown rather
     * than stop it.
     */
    private boolean resendAfterError = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);

        bindViews();
    }

    /**
     * Wraps every layout set here with the left-title layout and applies DensityUtils, so the call
     * in onCreate also sets up the title bar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setContentLayout(layoutResID, R.layout.activity_left_title_layout);

        DensityUtils.apply(getWindow(), true);
    }

    private void bindViews() {
        EditText etPhoneInput = findViewById(R.id.et_reset_password_phone_input);
        smsCodeView = findViewById(R.id.tv_reset_phone_send_message);
        EditText etCodeInput = findViewById(R.id.et_reset_phone_code_input);
        TextView smsConfirmView = findViewById(R.id.tv_reset_password_login);
        // Both fields only need to be non-empty here; the 11-digit format is checked only when a
        // code is requested.
        smsConfirmView.setOnClickListener(view -> {
            if (StringUtils.isEmpty(etPhoneInput.getText().toString())) {
                ToastUtils.showMessageRes(this, R.string.sms_input_phone);
                return;
            }
            if (StringUtils.isEmpty(etCodeInput.getText().toString())) {
                ToastUtils.showMessageRes(this, R.string.login_input_verify_hint);
                return;
            }
            CloudApiClient.getInstance().getUserInfoByPhone(etPhoneInput.getText().toString()
                    , etCodeInput.getText().toString(), resetCheckCallback);
        });

        smsCodeView.setOnSmsCodeRequestListener(new SmsCodeTextView.OnSmsCodeRequestListener() {
            @Override
            public void onSmsCodeRequest(SmsCodeTextView view, String phone) {
                // The countdown starts before the send request; smsSendCallback resets or stops it
                // on an error.
                smsCodeView.startCountdown();
                CloudApiClient.getInstance().sendVerifyCode(phone, smsSendCallback);
            }

            @Override
            public void onCancel() {

            }
        });

        // Only a phone of exactly 11 digits goes to requestCode; anything else, e.g. a 10-digit
        // number, shows the format toast.
        smsCodeView.setOnClickListener(view -> {
            String phone = etPhoneInput.getText().toString();
            if (phone.matches("\\d{11}")) {
                smsCodeView.requestCode(phone);
            } else {
                ToastUtils.showMessageRes(this, R.string.phone_format_restrict);
            }
        });

    }

    private ApiCallback<StatusResponse> smsSendCallback = (isSuccess, status, response) -> {
        // Each of the four listed result codes shows the server message and resets the countdown;
        // any other successful code leaves it running.
        if (isSuccess) {
            String code = response.getResultCode();
            if ("00104003".equals(code)) {
                ToastUtils.showMessage(this, response.getMessage());
                if (resendAfterError) {
                    smsCodeView.resetCountdown();
                } else {
                    smsCodeView.stopCountdown();
                }
            } else if ("00104004".equals(code)) {
                ToastUtils.showMessage(this, response.getMessage());
                if (resendAfterError) {
                    smsCodeView.resetCountdown();
                } else {
                    smsCodeView.stopCountdown();
                }
            } else if ("00104005".equals(code)) {
                ToastUtils.showMessage(this, response.getMessage());
                if (resendAfterError) {
                    smsCodeView.resetCountdown();
                } else {
                    smsCodeView.stopCountdown();
                }
            } else if ("00104006".equals(code)) {
                ToastUtils.showMessage(this, response.getMessage());
                if (resendAfterError) {
                    smsCodeView.resetCountdown();
                } else {
                    smsCodeView.stopCountdown();
                }
            }
        } else {
            // If the server message is empty, the retry-later string is shown instead.
            ToastUtils.showMessage(this, StringUtils.isEmpty(response.getMessage()) ? getString(R.string.sms_request_again_later) : response.getMessage());
            if (resendAfterError) {
                smsCodeView.resetCountdown();
            } else {
                smsCodeView.stopCountdown();
            }
        }
    };

    private ApiCallback<LoginResult> resetCheckCallback = (isSuccess, status, response) -> {
        if (isSuccess) {
            // Token and login name are stored for ResetPwdActivity before it is started.
            String token = response.getToken();
            String loginName = response.getLoginName();
            PreferenceStore.getInstance().putString("pwd_reset_token",  token);
            PreferenceStore.getInstance().putString("pwd_reset_loginName",  loginName);
            startActivity(new Intent(this, ResetPwdActivity.class));
        } else {
            // Failures show getResultDesc rather than getMessage.
            ToastUtils.showMessage(this, response.getResultDesc());
        }
    };

}
