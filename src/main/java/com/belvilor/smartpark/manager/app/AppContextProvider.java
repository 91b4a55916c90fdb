/*
 * Holds the application context set by init and builds directory paths from it. getInstance and
 * get return the same instance, and every method except init needs init to have run first.
 */
package com.belvilor.smartpark.manager.app;

import android.content.Context;

import java.io.File;

/**
 * 全局上下文提供者，应用启动时由MyApplication初始化
 */
public class AppContextProvider {

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    private Context context;

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public static AppContextProvider get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * 应用私有数据目录，以分隔符结尾
     */
    public String getDataDirPath() {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * 抓拍图片目录，以分隔符结尾，不存在时创建
     */
    public String getSnapDir() {
        // External app storage is preferred; when it is unavailable (null), the snap folder goes
        // under internal files instead.
        File dir = context.getExternalFilesDir("snap");
        if (null == dir) {
            dir = new File(context.getFilesDir(), "snap");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
