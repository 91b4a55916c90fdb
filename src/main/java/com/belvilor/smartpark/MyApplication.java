package com.belvilor.smartpark;

import android.app.Application;
import android.content.Context;

import com.belvilor.smartpark.broadcast.BroadcastHelper;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;

import sdk.cloud.common.log.Logger;

/**
 * 应用入口：在第一个界面之前初始化运行环境
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Logger.init();
        AppContextProvider.getInstance().init(this);
        PreferenceStore.getInstance().init(this);
        BroadcastHelper.getInstance().init(this);
        ActivityNavigator.getInstance().init(this);
        ErrorDialogManager.getInstance().init(this);

        AppContext.getInstance().setReady();
    }
}
