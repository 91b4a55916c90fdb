/*
 * Wraps the app's LocalBroadcastManager in one shared instance. init binds it to a context; after
 * that, sendBroadcast delivers intents in-process and register and unregister attach and detach
 * receivers by action. Every receiver registered here is also kept in a list, so unregisterAll can
 * detach them all in one call. Calls made before a successful init log an error and do nothing.
 */
package com.belvilor.smartpark.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.cloud.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地广播注册、发送、广播接收器的管理工具
 *
 */
public class BroadcastHelper {

    /**
     * Null until init succeeds; every other method checks it and returns early while it is null.
     */
    private LocalBroadcastManager localBroadcast;
    /**
     * Receivers registered through this helper, in registration order; a receiver registered twice
     * appears twice.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    /**
     * Created eagerly when the class loads, but it stays unusable until init is called.
     */
    private static BroadcastHelper INSTANCE = new BroadcastHelper();

    public static BroadcastHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false and leaves the manager unset when context is null.
     * LocalBroadcastManager.getInstance keeps the application context, so passing an activity does
     * not tie the manager to it.
     */
    public boolean init(Context context) {
        Logger.enter();
        if (context == null) {
            Logger.error("context is null");
            return false;
        }
        localBroadcast = LocalBroadcastManager.getInstance(context);
        if (localBroadcast == null) {
            Logger.error("mLocalBroadcast is null");
            return false;
        }
        return true;
    }

    /**
     * Wraps the action in an empty Intent with no extras and forwards it to the Intent overload.
     */
    public void sendBroadcast(String action) {
        Logger.info("action is " + action);
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    public void sendBroadcast(Intent intent) {
        Logger.info("sendBroadcast enter");
        if (localBroadcast == null) {
            Logger.error("mLocalBroadcast is null");
            return;
        }
        localBroadcast.sendBroadcast(intent);
        Logger.info("sendBroadcast finished");
    }

    /**
     * Builds one filter holding all given actions, so the receiver is called for any of them.
     * Nothing is registered while init has not run or when either argument is null.
     */
    public void register(BroadcastReceiver receiver, String... actions) {
        if (receiver == null || actions == null || localBroadcast == null) {
            Logger.error("param is null or mLocalBroadcast is null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        localBroadcast.registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        if (receiver == null || localBroadcast == null) {
            Logger.error("param is null or mLocalBroadcast is null");
            return;
        }
        localBroadcast.unregisterReceiver(receiver);
        receivers.remove(receiver);
    }

    /**
     * Clears the list after detaching each receiver, so a second call does nothing until new
     * registrations are made.
     */
    public void unregisterAll() {
        if (localBroadcast == null) {
            Logger.error("mLocalBroadcast is null");
            return;
        }
        for (BroadcastReceiver receiver: receivers) {
            localBroadcast.unregisterReceiver(receiver);
        }
        receivers.clear();
    }
}
