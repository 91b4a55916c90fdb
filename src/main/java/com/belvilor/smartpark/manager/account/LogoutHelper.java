/*
 * Keeps the saved login accounts and the current login user in one shared instance and carries out
 * logout. logout takes the user from loginUser or the session and loads the account list from
 * AccountStore if memory holds none. It then blanks that user's stored password unless
 * remember-password is on, writes the list back, clears the session and relaunches the app's entry
 * activity. clearCache first wipes the cache directory and empties the saved list, then runs the
 * same logout.
 */
package com.belvilor.smartpark.manager.account;

import android.content.Context;
import android.content.Intent;

import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.cache.AccountStore;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.user.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

/**
 * 已登录账号列表与退出登录：退出后清除会话并回到登录界面
 */
public class LogoutHelper {

    /** 账号列表在 AccountStore 中的键 */
    private static final String ACCOUNT_KEY = "login_accounts";

    private static final LogoutHelper INSTANCE = new LogoutHelper();

    /** 登录界面读取的账号列表 */
    private List<UserInfo> accounts = new ArrayList<>();

    /** 当前登录的账号 */
    private UserInfo loginUser;

    public static LogoutHelper getInstance() {
        return INSTANCE;
    }

    public String getAccountKey() {
        return ACCOUNT_KEY;
    }

    public void setAccounts(List<UserInfo> accounts) {
        this.accounts = null == accounts ? new ArrayList<>() : accounts;
    }

    /**
     * 记录登录或退出的账号
     *
     * @param login true 登录，false 退出
     */
    public void updateUser(boolean login, UserInfo user) {
        loginUser = login ? user : null;
    }

    /**
     * 退出登录：不记住密码时从账号列表中去掉密码，清除会话，回到登录界面
     */
    public void logout(Context context) {
        // A user recorded through updateUser takes precedence over the session's current user.
        UserInfo user = null != loginUser ? loginUser : UserSession.getCurrentUser();
        // An empty in-memory list is treated as not yet loaded, so the saved list is read before
        // it is rewritten below; without this, saveAccounts would overwrite the stored accounts
        // with an empty list.
        if (accounts.isEmpty()) {
            accounts = loadAccounts();
        }
        if (!UserSession.isRememberPassword()) {
            for (UserInfo account : accounts) {
                // Every account with a matching user name loses its password, duplicates included.
                if (StringUtils.isEqual(account.getUserName(), user.getUserName())) {
                    account.setPassword("");
                }
            }
        }
        // Saved in both branches, so a list just loaded from storage is written back even when no
        // password changed.
        saveAccounts();
        updateUser(false, null);
        UserSession.clear();
        restart(context);
    }

    /**
     * 清除缓存文件和已保存的账号，然后退出登录
     */
    public void clearCache(Context context) {
        deleteFiles(context.getCacheDir());
        accounts.clear();
        saveAccounts();
        logout(context);
    }

    /**
     * 主界面销毁时释放内存中的账号
     */
    public void release() {
        accounts = new ArrayList<>();
        loginUser = null;
    }

    private List<UserInfo> loadAccounts() {
        AccountStore data = AccountStore.load(ACCOUNT_KEY);
        return null == data ? new ArrayList<>() : ApiModel.parseList(UserInfo.class, data.getContent());
    }

    private void saveAccounts() {
        new AccountStore(ACCOUNT_KEY, ApiModel.toJsonArray(accounts).toString()).save();
    }

    /**
     * 结束所有界面并重新打开启动界面（登录）
     */
    private void restart(Context context) {
        // The launch intent is fetched before exitApp finishes the activities. With NEW_TASK and
        // CLEAR_TASK it starts the entry activity in a fresh task; if the package has no launch
        // intent, the app is only closed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityNavigator.getInstance().exitApp();
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    private void deleteFiles(File dir) {
        // The directory passed in is kept and only its contents are removed. Subdirectories are
        // emptied recursively before their own delete, because delete fails on a non-empty
        // directory. A missing or unreadable directory gives null and is skipped.
        File[] files = null == dir ? null : dir.listFiles();
        if (null == files) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }
}
