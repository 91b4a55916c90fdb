/*
 * Keeps the logged-in user in a static field and mirrors it into preferences as JSON, so
 * restoreSession can rebuild it after the process restarts. setCurrentUser writes both copies,
 * reset clears only memory, and clear also removes the saved copy. The device id is a random UUID
 * made once and stored; it doubles as the client nonce in the version-check body. The instance
 * getters all read the static user, so they reflect whatever was last set or restored.
 */
package com.belvilor.smartpark;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

/**
 * 当前登录会话：登录用户、设备标识与应用版本。setCurrentUser 保存用户，restoreSession 在进程重建后恢复
 */
public class UserSession {

    private static final String KEY_SESSION_USER = "session_user";

    private static final String KEY_REMEMBER_PASSWORD = "remember_password";

    private static final String KEY_DEVICE_ID = "device_id";

    /** 请求的客户端类型 */
    private static final int CU_TYPE = 3;

    private static final UserSession INSTANCE = new UserSession();

    /**
     * Never null: each method that replaces it uses an empty UserInfo rather than null, and the
     * getters below rely on that.
     */
    private static UserInfo currentUser = new UserInfo();

    /** 录像来源：PLATFORM 平台录像，DEVICE 设备录像 */
    public static String recordOrigin = "PLATFORM";

    /** 当前查看录像的摄像机ID */
    public static String currentCameraId;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * 设置并保存当前用户
     */
    public static void setCurrentUser(UserInfo user) {
        // A null argument becomes an empty user, so it still overwrites the saved session with
        // that empty user's JSON.
        currentUser = null == user ? new UserInfo() : user;
        PreferenceStore.getInstance().putString(KEY_SESSION_USER, currentUser.toJson().toString());
    }

    /**
     * 清空内存中的当前用户
     */
    public static void reset() {
        // The saved JSON stays, so a later restoreSession brings this user back.
        currentUser = new UserInfo();
    }

    /**
     * 清空当前用户及已保存的会话
     */
    public static void clear() {
        reset();
        PreferenceStore.getInstance().getPreferences().edit().remove(KEY_SESSION_USER).apply();
    }

    /**
     * 内存中没有登录用户时，从保存的会话恢复
     */
    public static void restoreSession() {
        // Restores only when memory holds no user id, so a restore never replaces a logged-in
        // user.
        if (!StringUtils.isEmpty(currentUser.getId())) {
            return;
        }
        String saved = PreferenceStore.getInstance().getString(KEY_SESSION_USER, null);
        if (StringUtils.isEmpty(saved)) {
            return;
        }
        try {
            UserInfo user = new UserInfo();
            // On malformed JSON the exception is logged and the current user is left unchanged.
            user.fromJson(new JSONObject(saved));
            currentUser = user;
        } catch (JSONException e) {
            Logger.exception(e);
        }
    }

    public static boolean isRememberPassword() {
        return PreferenceStore.getInstance().getBoolean(KEY_REMEMBER_PASSWORD, false);
    }

    public static void setRememberPassword(boolean remember) {
        PreferenceStore.getInstance().putBoolean(KEY_REMEMBER_PASSWORD, remember);
    }

    /**
     * 本机标识，首次使用时生成并保存
     */
    public static String getDeviceId() {
        String deviceId = PreferenceStore.getInstance().getString(KEY_DEVICE_ID, null);
        if (StringUtils.isEmpty(deviceId)) {
            // A random UUID without hyphens, 32 hex characters; it is stored on the first call and
            // returned unchanged afterwards.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            PreferenceStore.getInstance().putString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * 请求携带的客户端随机数，即登录时上报的本机标识
     */
    public static String getClientNonce() {
        return getDeviceId();
    }

    /**
     * 版本检查请求体
     */
    public static String getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            // The nonce is the stored device id, so each version check from this install sends the
            // same value; the body looks like {"clientNonce":"<id>","cuType":3}.
            body.put("clientNonce", getClientNonce());
            body.put("cuType", CU_TYPE);
        } catch (JSONException e) {
            Logger.exception(e);
        }
        return body.toString();
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 when the package info cannot be read.
        return null == info ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        // An empty string when either the package info or its version name is missing.
        return null == info || null == info.versionName ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContextProvider.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.exception(e);
            // Callers turn null into a version code of 0 and an empty version name.
            return null;
        }
    }

    public String getId() {
        return currentUser.getId();
    }

    public String getUserId() {
        return currentUser.getId();
    }

    /**
     * 即时通信账号，与用户ID相同
     */
    public String getSelroBexId() {
        return currentUser.getId();
    }

    public String getUserName() {
        return currentUser.getUserName();
    }

    /**
     * 登录账号
     */
    public String getAccount() {
        return currentUser.getUserName();
    }

    public String getPassword() {
        return currentUser.getPassword();
    }

    public String getToken() {
        return currentUser.getToken();
    }

    public String getPhone() {
        return currentUser.getPhone();
    }

    public void setPhone(String phone) {
        currentUser.setPhone(phone);
    }

    public String getAlias() {
        return currentUser.getAlias();
    }

    public void setAlias(String alias) {
        currentUser.setAlias(alias);
    }

    /**
     * 密码状态：0 首次登录需修改，1 正常，2 即将过期，3 已过期
     */
    public int getPasswordStatus() {
        return currentUser.getStatus();
    }

    public int getPasswordState() {
        return getPasswordStatus();
    }

    /**
     * 密码剩余有效天数
     */
    public int getPasswordExpireDays() {
        // The remaining days are carried in UserInfo's level field, just as the password status is
        // carried in its status field.
        return currentUser.getLevel();
    }

    /**
     * 设备树根分组ID，即用户所属组织
     */
    public String getRootGroupId() {
        return String.valueOf(currentUser.getOrganizationId());
    }

    public boolean hasPermission(int code) {
        return currentUser.hasRight(code);
    }
}
