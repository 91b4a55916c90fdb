/*
 * Handles sign-in: it restores the stored accounts, prefills the last one, fetches a captcha
 * image, validates the form, points the shared CloudApiClient at the saved server and sends the
 * login request. On success the server's user details are copied onto UserSession's current user.
 * The account list is then rewritten with that user marked as last login and saved through
 * AccountStore, and ParkMainActivity is opened. On failure a new captcha is fetched and the server
 * message or a generic error is toasted.
 */
package com.belvilor.smartpark.ui.startup;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import api.ApiCallback;
import api.CloudApiClient;
import app.auth.LoginResult;
import app.net.util.CollectionUtils;
import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.cache.AccountStore;
import com.belvilor.smartpark.user.UserInfo;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.permission.PermissionCallback;
import com.belvilor.smartpark.manager.account.LogoutHelper;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.main.MainActivity;
import com.belvilor.smartpark.ui.main.ParkMainActivity;
import com.belvilor.smartpark.utils.StatusBarUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One onClick serves the captcha image, login, settings, remember-password and forgot-password
 * views, dispatching by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /** 用户名 */
    private EditText userNameInput;

    /** 用户密码 */
    private EditText passwordInput;

    /** 用户验证码 */
    private EditText verifyCodeInput;

    /** 验证码 */
    private ImageView verifyCodeImage;

    /** 记住密码图标 */
    private ImageView rememberPasswordIcon;

    /** 忘记密码 */
    private TextView forgetPasswordView;

    /** 登录 */
    private TextView loginButton;

    /** 高级设置 */
    private TextView settingButton;

    /** 用户已登录的账户列表 */
    private List<UserInfo> accountList;

    /** 当前输入的账号 */
    private String accountName;

    /** 当前输入的密码 */
    private String password;

    /** 当前输入的验证码 */
    private String verifyCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Group data cached from an earlier session is cleared before this screen builds anything.
        GroupCache.getInstance().reset();
        setContentView(R.layout.activity_login);
        StatusBarUtils.applyImmersive(this);
        // PushManager is initialised from the permission callbacks, and requestLogin later sends
        // the client id it provides.
        requestPermissions();
        PreferenceStore.getInstance().putString("device_list_show_group", "");
        enterMediaMode();

        setBackButtonVisible(true);
        setTitleAlpha(0.0F, true);

        // Every other tracked activity is finished, so login is the only screen left in the
        // navigator.
        activityNavigator.finishAllExcept(LoginActivity.class);
        setupExtras();

        // Session state is reset before accounts load; bindViews must precede loadAccounts, which
        // writes into the inputs.
        UserSession.reset();
        bindViews();
        loadAccounts();
        // Runs after loadAccounts, so filling in the last user name does not trigger the watcher
        // that clears the password.
        setupListeners();
        // A captcha is fetched right away because doLogin requires one.
        refreshCaptcha();
        showPrivacyDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setupExtras() {
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        userNameInput = (EditText) findViewById(R.id.et_user_name);
        passwordInput = (EditText) findViewById(R.id.et_user_password);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        verifyCodeInput = (EditText) findViewById(R.id.et_verification_code);
        verifyCodeImage = (ImageView) findViewById(R.id.iv_verification_code);
        rememberPasswordIcon = (ImageView) findViewById(R.id.iv_login_remember_password);
        loginButton = (TextView) findViewById(R.id.tv_login);
        settingButton = (TextView) findViewById(R.id.tv_login_setting);
    }

    /**
     * 加载已登录账号。
     */
    private void loadAccounts() {
        try {
            // Accounts are stored as one JSON array under the key LogoutHelper provides; a parse
            // failure is only printed, leaving accountList null so the fallback below creates an
            // empty list.
            AccountStore data = AccountStore.load(LogoutHelper.getInstance().getAccountKey());
            if (null != data) {
                accountList = ApiModel.fromJsonArray(UserInfo.class, new JSONArray(data.getContent()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After this point accountList is never null, which getLastLoginUser and saveLoginInfo
        // rely on.
        if (null == accountList) {
            accountList = new ArrayList<>();
        }

        // LogoutHelper receives the same list instance that saveLoginInfo later edits and saves.
        LogoutHelper.getInstance().setAccounts(accountList);
        // The remember flag sets the checkbox icon and decides whether fillLastAccount restores
        // the stored password.
        setRememberState(UserSession.isRememberPassword());
        fillLastAccount(UserSession.isRememberPassword());
    }

    /**
     * 注册监听器
     */
    private void setupListeners() {
        passwordInput.setTransformationMethod(new MaskTransformation());
        setPasswordWatcher(true);

        settingButton.setOnClickListener(this);
        verifyCodeImage.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rememberPasswordIcon.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        // A touch anywhere on the root hides the keyboard; returning false leaves the touch
        // unconsumed.
        findViewById(R.id.content_view_root).setOnTouchListener((v, event) -> {
            hideSoftInput();
            return false;
        });
    }

    /**
     * 处理账号登录
     */
    private void onLoginClick() {
        // Passes true, so validateInput shows a toast for each missing field and also requires the
        // captcha.
        doLogin(true);
    }

    /**
     * 账号变化时清空密码
     */
    private TextWatcher clearPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to the account name, including clearing it, empties the password, so a
            // filled-in password never stays under a different name.
            passwordInput.setText("");
        }
    };

    /**
     * 设置密码监听
     */
    private void setPasswordWatcher(boolean isWatcher) {
        // Passing false detaches the watcher, letting code set both fields without the password
        // being wiped.
        if (!isWatcher) {
            userNameInput.removeTextChangedListener(clearPasswordWatcher);
            return;
        }
        userNameInput.addTextChangedListener(clearPasswordWatcher);
    }

    /**
     * 检查输入合法性
     *
     * @return 合法性
     */
    private boolean validateInput(boolean isLogin) {
        // Checks the account, then the password, then the captcha, stopping at the first empty
        // one, focusing that field and opening the keyboard; toasts and the captcha check apply
        // only when isLogin is true.
        if (StringUtils.isEmpty(accountName)) {
            if (isLogin) {
                ToastUtils.showMessageRes(this, R.string.login_input_account_hint);
            }

            userNameInput.requestFocus();
            showSoftInput(userNameInput);
            return false;
        }

        if (StringUtils.isEmpty(password)) {
            if (isLogin) {
                ToastUtils.showMessageRes(this, R.string.login_input_password_hint);
            }

            passwordInput.requestFocus();
            showSoftInput(passwordInput);
            return false;
        }

        if (isLogin && StringUtils.isEmpty(verifyCode)) {
            ToastUtils.showMessageRes(this, R.string.login_input_verify_hint);

            verifyCodeInput.requestFocus();
            showSoftInput(verifyCodeInput);
            return false;
        }
        return true;
    }

    /**
     * 填充上一次成功登录的账号
     *
     * @param isRememberPassword 是否记住密码
     */
    private void fillLastAccount(boolean isRememberPassword) {
        // getLastLoginUser falls back to a new UserInfo instead of null; a null user and a user
        // with no name both clear the two inputs.
        UserInfo lastUser = getLastLoginUser();

        /* 没有上次登录用户 */
        if (lastUser == null || StringUtils.isEmpty(lastUser.getUserName())) {
            userNameInput.setText("");
            passwordInput.setText("");
            return;
        }

        userNameInput.setText(lastUser.getUserName());
        // The stored password is restored only when one exists and remember-password is on;
        // otherwise only the name is filled and the password left empty.
        if (!StringUtils.isEmpty(lastUser.getPassword()) && isRememberPassword) {
            passwordInput.setText(lastUser.getPassword());
        } else {
            passwordInput.setText("");
        }
    }

    /**
     * 获取上次成功登录的用户
     * @return 上次登录用户
     */
    private UserInfo getLastLoginUser() {
        // Returns the first account flagged as last login; with none it logs and returns a fresh
        // UserInfo, so callers never get null.
        for (UserInfo user : accountList) {
            if (user.isLastLogin()) {
                return user;
            }
        }

        Logger.info("user list:", "there is no last login user.");
        return new UserInfo();
    }

    /**
     * 设置记住密码状态
     *
     * @param isRemember 记住密码状态
     */
    private void setRememberState(boolean isRemember) {
        // The flag goes both to the icon's selected state and to UserSession; onClick toggles it
        // by reading the selected state back.
        rememberPasswordIcon.setSelected(isRemember);
        UserSession.setRememberPassword(isRemember);

        if (rememberPasswordIcon.isSelected()) {
            rememberPasswordIcon.setImageResource(R.drawable.login_check);
        } else {
            rememberPasswordIcon.setImageResource(R.drawable.login_uncheck);
        }
    }

    /**
     * 登录成功回调
     */
    public void onLoginSuccess() {
        // Saving comes first because openMainPage finishes this activity.
        saveLoginInfo();

        openMainPage();
    }

    /**
     * 登录并保存登录状态
     *
     * @param isAutoLogin 输入不合法时是否提示
     */
    public void doLogin(boolean isAutoLogin) {
        // The inputs are copied into fields that validateInput and requestLogin read; name and
        // password are trimmed, the captcha is not.
        accountName = userNameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        verifyCode = verifyCodeInput.getText().toString();

        // An invalid form also fetches a new captcha.
        if (!validateInput(isAutoLogin)) {
            refreshCaptcha();
            return;
        }

        // An empty saved port falls back to 10000; otherwise the saved text is parsed, e.g. "8443"
        // becomes 8443, and the client is initialised with the saved ip and that port.
        String port = AppSettings.getInstance().getClientRequestPort();
        if (StringUtils.isEmpty(port)) {
            int clientPort = Integer.valueOf("10000");
            CloudApiClient.getInstance().initWithPort(this, AppSettings.getInstance().getClientRequestIp(), clientPort);
        } else {
            int clientPort = Integer.valueOf(port);
            CloudApiClient.getInstance().initWithPort(this, AppSettings.getInstance().getClientRequestIp(), clientPort);
        }

        // The typed name serves as both user name and provisional id; loginCallback later
        // overwrites the id with the one from the server response.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(accountName);
        userInfo.setUserId(accountName);
        userInfo.setPassword(password);

        // This object becomes UserSession's current user, which loginCallback fills in and
        // saveLoginInfo stores.
        UserSession.setCurrentUser(userInfo);

        // Exceptions here are only logged, so requestLogin still runs.
        try {
            CloudApiClient.getInstance().loginWithAppKey(accountName, password);
        } catch (Exception e) {
            Logger.error(e);
        }

        requestLogin();
    }

    /**
     * 发送登录请求
     */
    private void requestLogin() {
        showLoadingById(R.string.common_requesting);
        // Sends the push client id, the device id and the captcha; the result arrives in
        // loginCallback, which dismisses the loading indicator shown here.
        CloudApiClient.getInstance().login(PushManager.getInstance().getClientId(), UserSession.getDeviceId(), verifyCode,
                loginCallback);
    }

    /**
     * 登录请求响应回调
     */
    private ApiCallback<LoginResult> loginCallback = (isSuccess, status, response) -> {
        // The loading indicator is dismissed in both outcomes; on success each detail from the
        // response is copied onto the current user before onLoginSuccess saves and navigates.
        dismissLoading();
        if (isSuccess) {

            app.auth.UserInfo userInfo = response.getUserInfo();
            UserSession.getCurrentUser().setUserId(userInfo.getId());
            UserSession.getCurrentUser().setAlias(userInfo.getAlias());
            UserSession.getCurrentUser().setRight(userInfo.getRight());

            UserSession.getCurrentUser().setRemark(String.valueOf(userInfo.isLastLogin()));
            UserSession.getCurrentUser().setNickname(userInfo.getStatus());
            UserSession.getCurrentUser().setDepartment(userInfo.getPhone());

            String businessStatus = userInfo.getBusinessType();
            UserSession.getCurrentUser().setExtra(businessStatus);

            double lat = userInfo.getUserLatitude();
            double lng = userInfo.getUserLongitude();

            UserSession.getCurrentUser().setUserLatitude(lat);
            UserSession.getCurrentUser().setUserLongitude(lng);
            UserSession.getCurrentUser().setSessionId(userInfo.getSessionId());
            UserSession.getCurrentUser().setStatus(userInfo.getIsActive());
            UserSession.getCurrentUser().setLevel(userInfo.getPwdExpireDay());

            UserSession.getCurrentUser().setToken(userInfo.getAccessToken());
            UserSession.getCurrentUser().setTicket(userInfo.getDomainName());
            UserSession.getCurrentUser().setCompanyName(userInfo.getPcBgUrl());
            UserSession.getCurrentUser().setPhone(userInfo.getPhone());
            UserSession.getCurrentUser().setAccessToken(userInfo.getAccessToken());
            UserSession.getCurrentUser().setRefreshToken(userInfo.getRefreshToken());
            UserSession.getCurrentUser().setOrganizationId(userInfo.getOrganizationId());
            UserSession.getCurrentUser().setBelongTenantId(userInfo.getBelongTenantId());
            UserSession.getCurrentUser().setLockState(userInfo.getIsLocked());
            UserSession.getCurrentUser().setTelephone(userInfo.getTelephone());
            UserSession.getCurrentUser().setMobile(userInfo.getMobile());
            UserSession.getCurrentUser().setEmail(userInfo.getEmail());
            UserSession.getCurrentUser().setAddress(userInfo.getAddress());

            onLoginSuccess();

        } else {
            // After a failed login a new captcha is fetched; the server's message is shown when it
            // has one, otherwise a generic error.
            refreshCaptcha();

            if (!StringUtils.isEmpty(response.getMessage())) {
                ToastUtils.showMessage(this, response.getMessage());
            } else {
                ToastUtils.showMessageRes(this, R.string.error_login_common_tip);
            }
        }
    };

    /**
     * 保存本次登录信息
     */
    private void saveLoginInfo() {
        // Clears the last-login flag on every stored account and keeps the last one whose name
        // matches the current user; that entry is removed and the current user appended with the
        // flag set. E.g. stored [a, b] after logging in as a becomes [b, a], with only a flagged.
        UserInfo userLogin = null;
        for (int i = 0; i < CollectionUtils.size(accountList); i++) {
            UserInfo user = accountList.get(i);
            user.setLastLogin(false);
            if (StringUtils.isEqual(user.getUserName(), UserSession.getCurrentUser().getUserName())) {
                userLogin = user;
            }
        }

        if (null != userLogin) {
            accountList.remove(userLogin);
        }

        UserSession.getCurrentUser().setLastLogin(true);
        accountList.add(UserSession.getCurrentUser());

        // LogoutHelper is updated with the current user, then the whole list is written as a JSON
        // array under the same key loadAccounts reads.
        LogoutHelper.getInstance().updateUser(true, UserSession.getCurrentUser());

        AccountStore data = new AccountStore(LogoutHelper.getInstance().getAccountKey(),
                ApiModel.toJsonArray(accountList).toString());
        data.save();
    }

    /**
     * 打开主页面
     */
    private void openMainPage() {
        // The launching intent's extras and action are passed on to ParkMainActivity, and this
        // activity then finishes.
        Intent intent = new Intent();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            intent.putExtras(extras);
        }

        intent.setAction(getIntent().getAction());
        intent.setClass(this, ParkMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 清理应用数据
     */
    private void clearSession() {
        UserSession.clear();
    }

    /**
     * 切换语言
     */
    private void switchToEnglishMain() {
        Locale.setDefault(Locale.ENGLISH);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = Locale.ENGLISH;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 显示隐私条款
     */
    private void showPrivacyDialog() {
        // Shown until accepted: confirming stores check_privacy as true, cancelling finishes the
        // activity, and neither Back nor an outside touch can dismiss the dialog.
        boolean privacy = PreferenceStore.getInstance().getBoolean("check_privacy", false);
        if (!privacy) {
            AlertDialog privacyDialog =
                    new PrivacyDialog(this, new DialogActionListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            PreferenceStore.getInstance().putBoolean("check_privacy", true);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            finish();
                        }
                    });

            privacyDialog.setCancelable(false);
            privacyDialog.setCanceledOnTouchOutside(false);

            if (!privacyDialog.isShowing()) {
                privacyDialog.show();
            }
        }
    }

    private void requestPermissions() {
        // Both the granted and the requested callbacks initialise PushManager; a denial does
        // nothing.
        requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionDenied() {

            }

            @Override
            public void onPermissionGranted() {
                PushManager.getInstance().init(LoginActivity.this);
            }

            @Override
            public void onPermissionRequested() {
                PushManager.getInstance().init(LoginActivity.this);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_verification_code:
                refreshCaptcha();
                break;

            case R.id.tv_login:
                onLoginClick();
                break;

            case R.id.tv_login_setting:
                startActivity(new Intent(this, AdvancedSettingsActivity.class));
                break;

            case R.id.iv_login_remember_password:
                // Toggles by inverting the icon's current selected state.
                setRememberState(!rememberPasswordIcon.isSelected());
                break;

            case R.id.tv_forget_password:
                startActivity(new Intent(this, SmsVerifyActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        // Requests a captcha tied to the login path and this device; a non-empty captcha is shown
        // in the image, otherwise the server message or a generic error is toasted.
        CloudApiClient.getInstance().getCaptcha("/api/user/login", UserSession.getDeviceId(),
                (isSuccess, status, response) -> {
                    if (isSuccess && null != response &&
                            !StringUtils.isEmpty(response.getCaptchaData())) {
                        loadAvatar(response.getCaptchaData());
                    } else if (null != response && !StringUtils.isEmpty(response.getMessage())) {
                        ToastUtils.showMessage(this, response.getMessage());
                    } else {
                        ToastUtils.showMessageRes(this, R.string.error_login_common_tip);
                    }
                });
    }

    /**
     * 加载图片
     *
     * @param avatar 图片地址
     */
    private void loadAvatar(String avatar) {
        // The captcha is set only when isOnlineAndStarted returns true; otherwise this result is
        // dropped.
        if (!isOnlineAndStarted()) {
            return;
        }

        // The captcha string from the response is handed to Glide as the image source.
        Glide.with(this).load(avatar).into(verifyCodeImage);
    }

    /**
     * 密码以圆点显示
     *
     */
    public class MaskTransformation extends PasswordTransformationMethod {
        /**
         * Shows each character as a bullet while length follows the real text, so the cursor and
         * selection line up with what was typed.
         */
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new MaskedCharSequence(source);
        }

        private class MaskedCharSequence implements CharSequence {
            private CharSequence source;

            public MaskedCharSequence(CharSequence source) {
                this.source = source;
            }

            @Override
            public int length() {
                return source.length();
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return source.subSequence(start, end);
            }

            @Override
            public char charAt(int index) {
                return '•';
            }
        }
    }

    /**
     * 填充账号、密码，in：UserInfo 登录成功的账号信息
     */
    private void fillAccount(UserInfo userInfo) {
        if (null == userInfo) {
            userNameInput.setText("");
            passwordInput.setText("");
            return;
        }
        setPasswordWatcher(false);

        userNameInput.setText(userInfo.getUserName());
        passwordInput.setText(userInfo.getPassword());

        setPasswordWatcher(true);
    }
}
