/*
 * Process entry point. It stores the Application instance for the static context getters, then
 * initializes the logger, context provider, preferences, broadcast helper, activity navigator,
 * error dialogs and cloud API client in that order. Only after that does it mark AppContext ready,
 * so tasks given to runWhenReady run once all of these are set up.
 */
package com.belvilor.smartpark;

import android.app.Application;
import android.content.Context;

import com.belvilor.smartpark.broadcast.BroadcastHelper;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;

import api.CloudApiClient;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

/**
 * 应用入口：在第一个界面之前初始化运行环境
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before onCreate has set instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init so code reached from these inits can already use getContext.
        instance = this;

        Logger.init();
        AppContextProvider.getInstance().init(this);
        PreferenceStore.getInstance().init(this);
        BroadcastHelper.getInstance().init(this);
        ActivityNavigator.getInstance().init(this);
        ErrorDialogManager.getInstance().init(this);
        initCloudApi();

        AppContext.getInstance().setReady();
    }

    /**
     * 按应用的服务器设置（高级设置中的IP和端口）初始化接口客户端，登录界面的首个请求（验证码）依赖于此。
     * 登录前使用与连接测试相同的应用身份，登录时换成用户的账号
     */
    public void initCloudApi() {
        // An empty port setting falls back to 10000, while a non-numeric one makes parseInt throw
        // NumberFormatException during onCreate.
        String port = AppSettings.getInstance().getClientRequestPort();
        CloudApiClient.getInstance().initWithPort(this, AppSettings.getInstance().getClientRequestIp(),
                Integer.parseInt(StringUtils.isEmpty(port) ? "10000" : port));
        CloudApiClient.getInstance().loginWithAppKey("test", "test001");
    }
}
