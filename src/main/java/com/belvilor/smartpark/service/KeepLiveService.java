/*
 * Keeps the instant-messaging session alive while the service runs. onStartCommand logs in with
 * the id from the intent extra, and onDestroy logs out. Login results are only logged, and onBind
 * returns null, so the service cannot be bound.
 */
package com.belvilor.smartpark.service;

import android.content.Intent;
import android.os.IBinder;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.base.BaseService;
import com.selrobex.starrtcsdk.api.XHClient;
import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;

/**
 * 保活服务：以用户的即时通信ID登录消息服务器，服务停止时退出
 */
public class KeepLiveService extends BaseService {

    public static final String STAR_RTC_ID_KEY = "STAR_RTC_ID_KEY";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing extra gives a null id; a null or empty id skips the login,
        // but the service still stays started.
        String selroBexId = intent == null ? null : intent.getStringExtra(STAR_RTC_ID_KEY);
        if (!StringUtils.isEmpty(selroBexId)) {
            XHClient.getInstance().getLoginManager().login(selroBexId, new IXHResultCallback() {
                @Override
                public void success(Object data) {
                    Logger.debug("im login success : " + data);
                }

                @Override
                public void failed(String errMsg) {
                    Logger.error("im login failed : " + errMsg);
                }
            });
        }
        // Restarted with the same intent, so the id is there to log in again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Logs out before the base class tears down, so the session ends together with the
        // service.
        XHClient.getInstance().getLoginManager().logout();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
