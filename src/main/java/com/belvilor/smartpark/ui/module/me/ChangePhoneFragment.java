/*
 * Changes the account's phone number in three server round trips. requestSmsCode sends a code to
 * the entered number, confirmPhoneCode has the server check that code, and on success its callback
 * calls submitPhoneChange to submit the number. pendingPhone carries the number from the check to
 * the submit and to the session update, so edits to the input after confirming do not change what
 * is submitted or stored. On failure each callback shows the server's message or a status-based
 * toast.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import c.c.e.i.account.CodeResponse;
import c.c.e.i.account.LoginResult;

import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;
import api.ApiCallback;
import api.CloudApiClient;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.SmsCodeTextView;

public class ChangePhoneFragment extends LoadableFragment
{
    private EditText            phoneInput;

    private EditText            codeInput;

    private SmsCodeTextView smsCodeView;

    private TextView confirmButton;

    private Context context;

    /**
     * After a failed code request, decides whether the countdown is reset or stopped.
     */
    private boolean smsRequestActive = true;

    /**
     * Set in confirmPhoneCode just before the check request and null until then; submitPhoneChange
     * and resetPhoneCallback both read it.
     */
    private String pendingPhone;

    /**
     * The trimmed number must be exactly 11 digits: " 12345678901 " passes, while "1234567890" (10
     * digits) or a number with a dash fails. The countdown starts before the request is sent, and
     * smsCodeCallback resets or stops it if the request fails.
     */
    private void requestSmsCode()
    {
        String newPhone = phoneInput.getText().toString().trim();
        if (newPhone.matches("\\d{11}"))
        {
            smsCodeView.startCountdown();
            CloudApiClient.getInstance().sendNewPhoneVerifyCode(newPhone, smsCodeCallback);
        }
        else
        {
            ToastUtils.showText(context, context.getString(R.string.phone_format_restrict));
        }
    }

    /**
     * Only checks that both fields are non-empty; the 11-digit format is checked later in
     * submitPhoneChange. The code is checked together with the current user id.
     */
    private void confirmPhoneCode()
    {
        String newPhone = phoneInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();

        if (StringUtils.isEmpty(newPhone))
        {
            ToastUtils.showText(context, context.getString(R.string.sms_input_phone));
            return;
        }

        if (StringUtils.isEmpty(verifyCode))
        {
            ToastUtils.showText(context, context.getString(R.string.sms_input_verify));
            return;
        }

        pendingPhone = newPhone;
        CloudApiClient.getInstance().judgeMessageSend(newPhone, verifyCode, UserSession.getInstance().getId(), confirmCodeCallback);
    }

    /**
     * Re-applies the 11-digit check to pendingPhone, because confirmPhoneCode accepted any
     * non-empty number.
     */
    private void submitPhoneChange()
    {
        String newPhone = pendingPhone;
        // The submitted number is the one the field held when the code was checked.
        if (newPhone.matches("\\d{11}"))
        {
            CloudApiClient.getInstance().changePhone(UserSession.getInstance().getId(), newPhone, resetPhoneCallback);
        }
        else
        {
            ToastUtils.showText(context, context.getString(R.string.phone_format_restrict));
        }
    }

    /**
     * The result code "00104008" is tested first and shows the conflict message whatever bool is.
     * Otherwise success stores pendingPhone in the session and closes the activity, and failure
     * shows the server's description.
     */
    private ApiCallback<CodeResponse> resetPhoneCallback = (boolean bool, int status, CodeResponse codeResponse) -> {
        if ("00104008".equals(codeResponse.getResultCode()))
        {
            ToastUtils.showTextRes(context, R.string.reset_phone_num_conflict);
            return;
        }

        if (bool)
        {
            ToastUtils.showTextRes(context, R.string.reset_phone_num_success);
            // The session stores the number that was submitted to the server.
            UserSession.getInstance().setPhone(pendingPhone);
            finishActivity();
        }
        else
        {
            ToastUtils.showText(context, codeResponse.getResultDesc());
        }
    };

    /**
     * Acts only on failure; on success the countdown that requestSmsCode started keeps running.
     */
    private ApiCallback<BaseResponse> smsCodeCallback = (boolean bool, int status,
                                                       BaseResponse result) -> {
        if (!bool)
        {
            if (!StringUtils.isEmpty(result.getMessage()))
            {
                ToastUtils.showText(context, result.getMessage());
            }
            else
            {
                showToast(status);
            }

            if (smsRequestActive)
            {
                smsCodeView.resetCountdown();
            }
            else
            {
                smsCodeView.stopCountdown();
            }
        }
    };

    /**
     * Only a successful check goes on to submit the number; a failure shows the message or a
     * status toast and stops here.
     */
    private ApiCallback<LoginResult> confirmCodeCallback = (bool, status, loginResult) -> {
       if (bool)
       {
           submitPhoneChange();
       }
       else
       {
           if (!StringUtils.isEmpty(loginResult.getMessage()))
           {
               ToastUtils.showText(context, loginResult.getMessage());
           }
           else
           {
               showToast(status);
           }
       }
    };

    @Override
    protected void onViewCreated(View view)
    {
        // Both the SmsCodeTextView request listener and a plain click listener on the same view
        // call requestSmsCode.
        super.onViewCreated(view);

        phoneInput = (EditText) view.findViewById(R.id.et_reset_new_password);
        confirmButton = (TextView) view.findViewById(R.id.tv_reset_password_confirm);
        codeInput = (EditText) view.findViewById(R.id.et_reset_phone_code_input);
        smsCodeView = (SmsCodeTextView) view.findViewById(R.id.tv_reset_phone_send_message);

        confirmButton.setOnClickListener(v -> confirmPhoneCode());
        smsCodeView.setOnSmsCodeRequestListener(new SmsCodeTextView.OnSmsCodeRequestListener()
        {
            @Override
            public void onSmsCodeRequest(SmsCodeTextView codeTextView, String text)
            {
                requestSmsCode();
            }

            @Override
            public void onCancel()
            {

            }
        });

        smsCodeView.setOnClickListener(v -> requestSmsCode());
    }

    @Override
    protected void onIntentReceived(Intent intent)
    {
        super.onIntentReceived(intent);

        context = getHostActivity();
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_phone_reset;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.reset_phone_num;
    }
}
