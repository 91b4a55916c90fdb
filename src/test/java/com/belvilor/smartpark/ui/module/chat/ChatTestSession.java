package com.belvilor.smartpark.ui.module.chat;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import api.CloudApiClient;
import app.chat.schema.ChatStore;
import sdk.platform.im.chat.ChatManager;

import com.belvilor.selrobex.base.SelroBexManager;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.chat.ChatMessageListener;
import com.belvilor.smartpark.chat.GroupEventListener;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.service.KeepLiveService;
import com.belvilor.smartpark.ui.module.intercom.manager.IntercomManager;
import com.belvilor.smartpark.user.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.StandInServerRule;

/**
 * Test helper of the chat area: logs in against the stand-in server as LoginActivity does, then
 * starts what ParkMainActivity.startServices starts (messaging SDK, store, listeners, keep-live
 * service, intercom); stop() undoes it as stopServices does and closes the screens left open.
 */
public final class ChatTestSession {

    private ServiceController<KeepLiveService> keepLive;

    public static ChatTestSession start(StandInServerRule server, String account, String password) {
        Context context = RuntimeEnvironment.getApplication();
        CloudApiClient api = CloudApiClient.getInstance();
        api.initWithPort(context, "127.0.0.1", server.port());
        UserInfo user = new UserInfo();
        user.setUserName(account);
        user.setUserId(account);
        user.setPassword(password);
        UserSession.setCurrentUser(user);
        api.loginWithAppKey(account, password);

        String nonce = UserSession.getDeviceId();
        AtomicBoolean done = new AtomicBoolean();
        api.getCaptcha("/api/user/login", nonce, (ok, code, data) -> done.set(true));
        await(done::get);
        done.set(false);
        api.login(account, nonce, server.server().store().captchaOf(nonce), (ok, code, data) -> {
            assertTrue("login " + code, ok);
            UserSession.getCurrentUser().setUserId(data.getUserInfo().getId());
            UserSession.getCurrentUser().setAlias(data.getUserInfo().getName());
            done.set(true);
        });
        await(done::get);

        ChatTestSession session = new ChatTestSession();
        SelroBexManager.getInstance().init("127.0.0.1");
        ChatStore.getInstance().init(context);
        ChatManager.getInstance().setChatManagerListener(ChatMessageListener.getInstance());
        ChatManager.getInstance().setGroupManagerListener(GroupEventListener.getInstance());
        Intent intent = new Intent(context, KeepLiveService.class);
        intent.putExtra("STAR_RTC_ID_KEY", UserSession.getInstance().getSelroBexId());
        session.keepLive = Robolectric.buildService(KeepLiveService.class, intent).create().startCommand(0, 1);
        IntercomManager.getInstance().start();
        ShadowLooper.idleMainLooper();
        return session;
    }

    public void stop() {
        // Screens left open would be the context the next test starts screens from.
        ActivityNavigator.getInstance().exitApp();
        ChatStore.getInstance().release();
        ChatManager.getInstance().setChatManagerListener(null);
        ChatManager.getInstance().setGroupManagerListener(null);
        keepLive.destroy();
    }

    /** Runs the main looper until the condition holds (server answers arrive from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
