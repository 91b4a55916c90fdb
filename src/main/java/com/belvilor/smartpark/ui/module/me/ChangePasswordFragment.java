/*
 * Lets the signed-in user change their password. onIntentReceived records the host activity, the
 * requested change type and whether an image verification code is needed. onViewCreated then binds
 * the inputs, shows or hides the code row and may show a guide dialog, and the submit button runs
 * submitPasswordChange. That method checks the inputs locally in a fixed order and sends the
 * change request only when every check passes, with this fragment as the callback. onResult shows
 * the outcome; on success it logs out on the server and then through LogoutHelper.
 */
package com.belvilor.smartpark.ui.module.me;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.cloud.net.util.StringUtils;
import api.CloudApiClient;
import api.ApiCallback;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.view.dialog.CommonDialog;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.manager.account.LogoutHelper;
import com.belvilor.smartpark.utils.ControlStateUtil;
import com.belvilor.smartpark.utils.VerifyCodeManager;
import com.belvilor.smartpark.utils.ToastUtils;

/**
 * Implements ApiCallback<String> itself, so the password-change request reports back through
 * onResult.
 */
public class ChangePasswordFragment extends LoadableFragment implements ApiCallback<String>
{
    /**
     * Intent extra key read in onIntentReceived; the value "main" makes showGuideDialog show its
     * dialog.
     */
    public static final String  PASSWORD_CHANGE_TYPE = "PASSWORD_CHANGE_TYPE";

    private BaseActivity activity;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private ImageView oldPasswordToggle;
    private ImageView newPasswordToggle;
    private ImageView confirmPasswordToggle;
    private LinearLayout verifyCodeLayout;
    private ImageView verifyCodeImage;
    private TextView changeCodeButton;
    private EditText verifyCodeInput;
    private String changeType;

    /**
     * Decides whether the verification-code row is shown, checked on submit and regenerated after
     * errors; it is set once in onIntentReceived.
     */
    private boolean verifyCodeRequired;

    /**
     * Draws a new code image only when a code is required and does nothing otherwise; every failed
     * check in submitPasswordChange calls it, so each failed attempt shows a new image.
     */
    private void refreshVerifyCode()
    {
        if (verifyCodeRequired)
        {
            verifyCodeImage.setImageBitmap(VerifyCodeManager.getInstance().createCodeImage());
        }
    }

    /**
     * Accepts lengths 8 to 16 inclusive: "abc12345" (8 characters) passes, while "abc1234" (7) and
     * any 17-character string fail. Only the length is checked, not which characters are used.
     */
    private boolean isValidPassword(String password)
    {
        return !TextUtils.isEmpty(password) && password.length() >= 8 && password.length() <= 16;
    }

    /**
     * The checks run in this order: all three fields filled, the verification code when required,
     * old password equal to the session's, new password different from old, valid new length, and
     * a matching confirmation. The first failing check shows its message, refreshes the code image
     * and returns, so no request is sent and the order decides the single message the user sees.
     */
    private void submitPasswordChange()
    {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        if (StringUtils.isEmpty(oldPassword)
                || StringUtils.isEmpty(newPassword)
                || StringUtils.isEmpty(confirmPassword))
        {
            ToastUtils.showTextRes(activity, R.string.input_enter_complete_information);
            refreshVerifyCode();
            return;
        }

        if (verifyCodeRequired)
        {
            String inputCode = verifyCodeInput.getText().toString();
            if (StringUtils.isEmpty(inputCode))
            {
                ToastUtils.showTextRes(activity, R.string.login_input_verify_hint);
                refreshVerifyCode();
                return;
            }
            else
            {
                // Both sides are lower-cased, so the match ignores case; for example, a typed
                // "ab3d" matches a generated "AB3d".
                String code = VerifyCodeManager.getInstance().getCode().toLowerCase();
                if (!StringUtils.isEqual(inputCode.toLowerCase(), code))
                {
                    ToastUtils.showTextRes(activity, R.string.login_verify_not_match);
                    verifyCodeInput.requestFocus();
                    refreshVerifyCode();
                    return;
                }
            }
        }

        // The old password is compared locally with the value kept in UserSession, and a mismatch
        // returns before any request is made.
        if (!oldPassword.equals(UserSession.getInstance().getPassword()))
        {
            ToastUtils.showTextRes(activity, R.string.input_old_ture_password);
            refreshVerifyCode();
            return;
        }

        // This runs before the length check, so re-entering the current password shows this
        // message even when its length is valid.
        if (oldPassword.equals(newPassword))
        {
            ToastUtils.showTextRes(activity, R.string.input_new_password_no_old);
            refreshVerifyCode();
            return;
        }

        // 2.验证新密码
        if (!isValidPassword(newPassword))
        {
            ToastUtils.showTextRes(activity, R.string.input_new_password_useness);
            refreshVerifyCode();
            return;
        }

        // 两次新密码
        if (!newPassword.equals(confirmPassword))
        {
            ToastUtils.showTextRes(activity, R.string.input_two_password);
            refreshVerifyCode();
            return;
        }

        // 网络请求
        CloudApiClient.getInstance().changePasswordByCode(oldPassword, newPassword,
                this);
    }
    /**
     * Acts only when the change type is "main". The dialog text and the host's back label depend
     * on the session's password state: 3 uses the expired message and the login label, 2 formats
     * the coming-expiry message with getPasswordExpireDays, and 0 or any other value shows the
     * first-login message. Every state except 3 sets the monitor-tab label.
     */
    private void showGuideDialog()
    {
        if (!StringUtils.isEmpty(changeType) && "main".equals(changeType))
        {
            // Both listener methods are empty, so confirming or cancelling the dialog runs no code
            // in this fragment.
            CommonDialog blueDialog = new CommonDialog(activity,
                    new DialogActionListener()
                    {

                        @Override
                        public void onConfirm(Dialog dialog)
                        {
                        }

                        @Override
                        public void onCancel(Dialog dialog)
                        {
                        }
                    });
            blueDialog.setCancelable(true);
            blueDialog.setCanceledOnTouchOutside(false);
            blueDialog.show();
            blueDialog.hideCancelButton();
            blueDialog.setTitleText(R.string.common_text_message);
            if (UserSession.getInstance().getPasswordState() == 0)
            {
                activity.setBackTextRes(R.string.main_bottom_tab_monitor);
                blueDialog.setConfirmText(R.string.common_guide_known);
                blueDialog.setMessage(activity.getString(R.string.login_first));
            } else if (UserSession.getInstance().getPasswordState() == 2)
            {
                activity.setBackTextRes(R.string.main_bottom_tab_monitor);
                blueDialog.setConfirmText(R.string.common_guide_known);
                blueDialog.setMessage(activity.getString(R.string.login_pwd_coming_soon,
                        UserSession.getInstance().getPasswordExpireDays()));
            } else if (UserSession.getInstance().getPasswordState() == 3)
            {
                activity.setBackTextRes(R.string.login_text);
                blueDialog.setConfirmText(R.string.common_guide_known);
                blueDialog.setMessage(activity.getString(R.string.login_pwd_expired));
            } else
            {
                activity.setBackTextRes(R.string.main_bottom_tab_monitor);
                blueDialog.setConfirmText(R.string.common_guide_known);
                blueDialog.setMessage(activity.getString(R.string.login_first));
            }
        }
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        oldPasswordInput = view.findViewById(R.id.fragment_password_change_et_old);
        newPasswordInput = view.findViewById(R.id.fragment_password_change_et_new);
        confirmPasswordInput = view.findViewById(R.id.fragment_password_change_et_new_again);

        oldPasswordToggle = view.findViewById(R.id.fragment_password_change_img_old);
        newPasswordToggle = view.findViewById(R.id.fragment_password_change_img_new);
        confirmPasswordToggle = view.findViewById(R.id.fragment_password_change_img_new_again);

        verifyCodeLayout = view.findViewById(R.id.fragment_password_change_ll_verification_code);
        verifyCodeImage = view.findViewById(R.id.fragment_password_change_iv_verification_code);
        changeCodeButton = view.findViewById(R.id.fragment_password_change_tv_change_one);
        verifyCodeInput = view.findViewById(R.id.fragment_password_change_et_verification_code);

        if (verifyCodeRequired)
        {
            verifyCodeLayout.setVisibility(View.VISIBLE);
            refreshVerifyCode();
        }
        else
        {
            verifyCodeLayout.setVisibility(View.GONE);
        }

        // Unlike refreshVerifyCode, this regenerates the image without checking
        // verifyCodeRequired.
        changeCodeButton.setOnClickListener(v -> {
            verifyCodeImage.setImageBitmap(VerifyCodeManager.getInstance().createCodeImage());
        });

        view.findViewById(R.id.fragment_password_change_btn)
                .setOnClickListener(v -> submitPasswordChange());

        showGuideDialog();
    }

    @Override
    protected void onIntentReceived(Intent intent)
    {
        super.onIntentReceived(intent);

        activity = getHostActivity();
        changeType = intent.getStringExtra(PASSWORD_CHANGE_TYPE);
        verifyCodeRequired = StringUtils.isEqual("gdyd", "park");
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_password_change;
    }

    @Override
    public void onResult(boolean bool, int status, String result)
    {
        if (bool)
        {

            ToastUtils.showTextRes(activity, R.string.password_change_success);
            CloudApiClient.getInstance().logout(PushManager.getInstance().getClientId(), UserSession.getInstance().getToken(),
                    (bool1, status1, logoutResult) -> {
                if (bool1)
                {
                    ControlStateUtil.setState(1002, true);
                }
                else
                {
                    ControlStateUtil.setState(1002, false);
                }
                // getActivity() returns null once the fragment is detached, which can happen
                // before the logout response arrives; the check covers that case.
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
                // Runs whether or not the server logout succeeded, and uses the activity saved in
                // onIntentReceived rather than getActivity().
                LogoutHelper.getInstance().logout(activity);
            });
        }
        else
        {
            if (StringUtils.isEmpty(result))
            {
                showToast(status);
            }
            else
            {
                ToastUtils.showText(activity, result);
            }
        }

    }

    @Override
    public int getTitleRes()
    {
        return R.string.login_change_password;
    }
}
