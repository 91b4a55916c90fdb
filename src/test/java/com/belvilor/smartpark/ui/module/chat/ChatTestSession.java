package com.belvilor.smartpark.ui.module.chat;

import android.content.Context;
import android.content.Intent;

import app.chat.schema.ChatStore;
import sdk.platform.im.chat.ChatManager;

import com.belvilor.selrobex.base.SelroBexManager;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.chat.ChatMessageListener;
import com.belvilor.smartpark.chat.GroupEventListener;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.service.KeepLiveService;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.StandInServerRule;

/**
 * Rule of the chat-area tests: each test starts logged in as admin (as LoginActivity does, alias
 * included) with what ParkMainActivity.startServices starts (messaging SDK, store, listeners,
 * keep-live service, intercom); after it, that is undone as stopServices does and the screens
 * left open are closed.
 */
public final class ChatTestSession extends ExternalResource {

    private final StandInServerRule server;

    private ServiceController<KeepLiveService> keepLive;

    public ChatTestSession(StandInServerRule server) {
        this.server = server;
    }

    @Override
    protected void before() {
        Context context = RuntimeEnvironment.getApplication();
        String name = AppLogin.login(server, "admin", "admin123").getName();
        UserSession.getCurrentUser().setAlias(name);

        SelroBexManager.getInstance().init("127.0.0.1");
        ChatStore.getInstance().init(context);
        ChatManager.getInstance().setChatManagerListener(ChatMessageListener.getInstance());
        ChatManager.getInstance().setGroupManagerListener(GroupEventListener.getInstance());
        Intent intent = new Intent(context, KeepLiveService.class);
        intent.putExtra("STAR_RTC_ID_KEY", UserSession.getInstance().getSelroBexId());
        keepLive = Robolectric.buildService(KeepLiveService.class, intent).create().startCommand(0, 1);
        IntercomManager.getInstance().start();
        ShadowLooper.idleMainLooper();
    }

    @Override
    protected void after() {
        // Screens left open would be the context the next test starts screens from.
        ActivityNavigator.getInstance().exitApp();
        ChatStore.getInstance().release();
        ChatManager.getInstance().setChatManagerListener(null);
        ChatManager.getInstance().setGroupManagerListener(null);
        keepLive.destroy();
    }
}
