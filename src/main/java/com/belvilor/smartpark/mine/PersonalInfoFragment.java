/*
 * Shows the signed-in user's name, account and first role, and offers change password and logout.
 * onViewCreated binds the views and attaches this fragment as click listener for the two action
 * rows. It then requests user info by the session id and fills the fields when the reply arrives.
 * Logout first asks for confirmation, then sends a server logout and clears the local session
 * without waiting for the server's reply.
 */
package com.belvilor.smartpark.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.CloudApiClient;

import app.net.api.request.misc.RoleInfo;
import app.net.api.request.misc.UserInfo;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.manager.account.LogoutHelper;
import com.belvilor.smartpark.ui.module.me.ChangePasswordFragment;
import com.belvilor.smartpark.utils.ErrorHandler;

import app.net.util.CollectionUtils;

import java.util.List;

/**
 * 功能描述: 个人信息菜单（个人信息 修改密码 退出登录）
 *
 */
public class PersonalInfoFragment extends LoadableFragment implements View.OnClickListener {

    /**
     * Taken from getActivity() in onIntentReceived and handed to LogoutHelper when the user
     * confirms logout.
     */
    private Context mContext;

    /** 岗位 */
    private TextView jobPositionView;

    /** 用户名称 */
    private TextView userNameView;

    /** 账号 */
    private TextView accountView;

    /** 修改密码 */
    private TextView updatePasswordView;

    /** 退出登录 */
    private TextView exitView;

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        // 1. 绑定视图
        bindViews(view);

        // 2. 绑定监听
        bindListeners();

        // 3. 加载用户信息
        loadUserInfo();
    }

    @Override
    public void onClick(View view) {

        // Only the exit and update-password rows are registered in bindListeners, so these two
        // cases are the ones reached.
        switch (view.getId()) {

            // 退出登录
            case R.id.tv_mine_info_exit:
                showLogoutDialog();
                break;

            // 修改密码
            case R.id.tv_mine_info_update_password:
                // Opens the ChangePasswordFragment imported from the ui.module.me package inside
                // PlaceHolderActivity.
                PlaceHolderActivity.start(ChangePasswordFragment.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onIntentReceived(@NonNull Intent intent) {
        super.onIntentReceived(intent);

        mContext = getActivity();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_info;
    }

    @Override
    public int getTitleRes() {
        return R.string.home_mine_center_personal_information;
    }

    private void showLogoutDialog() {

        // Nothing happens until the user confirms; onCancel does nothing, so dismissing keeps the
        // user signed in.
        showDialog(R.string.module_logout_tip, new DialogActionListener() {

            // The push client id and token are read while the server call is built, before
            // LogoutHelper runs, so the request still carries the current session's token. The
            // server reply is ignored, so a failed server logout still ends in a local logout.
            @Override
            public void onConfirm(Dialog dialog) {

                // 1. 真实退出
                CloudApiClient.getInstance().logout(PushManager.getInstance().getClientId(), UserSession.getInstance().getToken(),
                        (success, errCode, data) -> {
                        });

                // 2. 退出登录，登出用户
                LogoutHelper.getInstance().logout(mContext);
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
    }

    private void bindViews(View view) {
        jobPositionView = view.findViewById(R.id.tv_mine_info_job_position);
        userNameView = view.findViewById(R.id.tv_mine_info_user_name);
        accountView = view.findViewById(R.id.tv_mine_info_account_number);
        updatePasswordView = view.findViewById(R.id.tv_mine_info_update_password);
        exitView = view.findViewById(R.id.tv_mine_info_exit);
    }

    private void loadUserInfo() {

        // The request is keyed by the session's user id. A success with null data or null user
        // info changes nothing, and a failure passes the error code and data to ErrorHandler.
        CloudApiClient.getInstance().getUdcUserInfo(UserSession.getInstance().getId(),
                (success, errorCode, data) -> {
                    if (success) {
                        if (data != null && data.getUserInfo() != null) {
                            UserInfo userInfo = data.getUserInfo();
                            List<RoleInfo> roles = userInfo.getRoles();
                            userNameView.setText(userInfo.getUserName());
                            accountView.setText(userInfo.getAccount());
                            // Only the first role's name is shown; with an empty role list the
                            // position view keeps its layout text.
                            if (!CollectionUtils.isEmpty(roles)) {
                                jobPositionView.setText(roles.get(0).getRoleName());
                            }
                        }
                    } else {
                        ErrorHandler.handleError(errorCode, data);
                    }
                });
    }

    private void bindListeners() {
        updatePasswordView.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }
}
