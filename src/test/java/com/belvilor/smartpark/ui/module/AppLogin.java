package com.belvilor.smartpark.ui.module;

import static org.junit.Assert.assertTrue;

import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.user.UserInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.CloudApiClient;
import standin.StandInServerRule;

/**
 * Test helper of the workbench module tests: logs the app in to the stand-in server the way
 * LoginActivity does (server setting, account as app key, captcha, login) and fills UserSession.
 */
public final class AppLogin {

    private AppLogin() {
    }

    public static void login(StandInServerRule server, String account, String password) throws Exception {
        CloudApiClient client = CloudApiClient.getInstance();
        client.initWithPort(RuntimeEnvironment.getApplication(), "127.0.0.1", server.port());
        UserInfo user = new UserInfo();
        user.setUserName(account);
        user.setUserId(account);
        user.setPassword(password);
        UserSession.setCurrentUser(user);
        client.loginWithAppKey(account, password);

        String nonce = UserSession.getDeviceId();
        AtomicBoolean captcha = new AtomicBoolean();
        client.getCaptcha("/api/user/login", nonce, (success, code, data) -> captcha.set(true));
        await(captcha::get);
        AtomicReference<String> userId = new AtomicReference<>();
        client.login("cid", nonce, server.server().store().captchaOf(nonce),
                (success, code, data) -> userId.set(success ? data.getUserInfo().getId() : ""));
        await(() -> userId.get() != null);
        assertTrue("login failed", !userId.get().isEmpty());
        UserSession.getCurrentUser().setUserId(userId.get());
    }

    /** Runs the main looper until done holds (server replies come on a background thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }
}
