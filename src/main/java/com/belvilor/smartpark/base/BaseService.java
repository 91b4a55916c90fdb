/*
 * Adds trace logging to the Service lifecycle callbacks (create, destroy, low memory, task removal
 * and memory trim) and then delegates each to the framework. Every trace is tagged with
 * BaseService rather than the concrete subclass.
 */
package com.belvilor.smartpark.base;

import android.app.Service;
import android.content.Intent;

import sdk.cloud.common.log.Logger;

/**
 * Service基类
 */
public abstract class BaseService extends Service {

    @Override
    public void onCreate() {
        Logger.trace(BaseService.class);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.trace(BaseService.class);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Logger.trace(BaseService.class);
        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Logger.trace(BaseService.class);
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.trace(BaseService.class);
        super.onTrimMemory(level);
    }

}
