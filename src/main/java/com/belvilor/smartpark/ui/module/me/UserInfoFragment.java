/*
 * Shows the signed-in user's name, phone and alias from UserSession and lets the user change them.
 * refreshUserInfo runs on every onStart, so the text follows UserSession each time the screen
 * starts. The phone and password rows open their own screens. The alias row opens LoginNameDialog:
 * the entered name is checked locally and sent with modifyUser, and on success it is written to
 * UserSession and the alias text.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import api.CloudApiClient;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 描述: 用户信息
 */
public class UserInfoFragment extends LoadableFragment implements View.OnClickListener {

    /**
     * Host activity taken in onIntentReceived; used for the alias dialog and the toasts.
     */
    private Context context;

    private TextView usernameText;

    private TextView emailText;

    private TextView phoneText;

    private TextView aliasText;

    @Override
    public int getTitleRes() {
        return R.string.me_user_information;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        context = getActivity();
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        usernameText = view.findViewById(R.id.fragment_user_info_tv_username);
        emailText = view.findViewById(R.id.fragment_user_info_tv_email);
        phoneText = view.findViewById(R.id.fragment_user_info_tv_phone);
        aliasText = view.findViewById(R.id.fragment_user_info_tv_alias);

        view.findViewById(R.id.fragment_user_info_phone).setOnClickListener(this);
        view.findViewById(R.id.fragment_user_info_re_change_pw).setOnClickListener(this);
        view.findViewById(R.id.fragment_user_info_ll_set_loginname).setOnClickListener(this);
    }

    private boolean isValidLoginName(String name) {
        // Empty names are rejected before the regex is tried.
        if (StringUtils.isEmpty(name)) {
            return false;
        }

        // Builds ^\w{4,32}$: 4 to 32 word characters, which in Java by default are ASCII letters,
        // digits and underscore. For example, ab_1 passes, abc is too short, and ab-cd fails on
        // the hyphen.
        String regex = "^\\w{" + 4 + "," + 32 + "}$";

        return Pattern.matches(regex, name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_user_info_phone:
                PlaceHolderActivity.start(ChangePhoneFragment.class, new Intent());
                break;
            case R.id.fragment_user_info_re_change_pw:
                PlaceHolderActivity.start(ChangePasswordFragment.class, new Intent());
                break;
            case R.id.fragment_user_info_ll_set_loginname:

                final LoginNameDialog dialog = new LoginNameDialog(context);
                // The dialog closes after every submit, before any server reply; an invalid name
                // gets the rule toast and no request is sent.
                dialog.setOnPositiveListener(loginName -> {
                    if (isValidLoginName(loginName)) {
                        CloudApiClient.getInstance().modifyUser(loginName, (success, errorCode, data) -> {
                            if (success) {
                                // The session is updated before the text, so the next
                                // refreshUserInfo shows the same alias.
                                UserSession.getInstance().setAlias(loginName);

                                aliasText.setText(loginName);
                                ToastUtils.showRes(context, R.string.me_alias_success);
                            } else {
                                // On failure the message from the server reply is shown.
                                ToastUtils.show(context, data.getMessage());
                            }
                        });
                    } else {
                        ToastUtils.showRes(context, R.string.me_alias_rule_error);
                    }

                    dialog.dismiss();
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-reading on each start keeps the text in step with UserSession after other screens
        // return.
        refreshUserInfo();
    }

    /**
     * Each field is written only when its session value is non-empty; otherwise the text keeps
     * whatever it showed before.
     */
    private void refreshUserInfo() {

        if (!StringUtils.isEmpty(UserSession.getInstance().getUserName())) {
            if (StringUtils.isEqual("park", "custom")) {
                String username = UserSession.getInstance().getUserName().replace(UserSession.getInstance().getUserName().substring(1), "***");
                usernameText.setText(username);
            } else {
                usernameText.setText(UserSession.getInstance().getUserName());
            }
        }

        if (!StringUtils.isEmpty(UserSession.getInstance().getPhone())) {

            if (StringUtils.isEqual("park", "custom")) {
                if (UserSession.getInstance().getPhone().length() > 7) {
                    String phone = UserSession.getInstance().getPhone().replace(UserSession.getInstance().getPhone().substring(3, 7), "****");
                    phoneText.setText(phone);
                } else {
                    phoneText.setText(UserSession.getInstance().getPhone());
                }

            } else {
                phoneText.setText(UserSession.getInstance().getPhone());
            }
        }

        if (!StringUtils.isEmpty(UserSession.getInstance().getAlias())) {
            aliasText.setText(UserSession.getInstance().getAlias());
        }
    }

}
