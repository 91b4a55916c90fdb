package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.user.UserInfo;
import com.belvilor.smartpark.utils.TokenProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.CloudApiClient;

/**
 * Shared test helper: logs the app in to the stand-in server the way LoginActivity does (server
 * setting, account as app key, captcha for this device, login) and fills UserSession; waits for
 * replies, which come on other threads.
 */
public final class AppLogin {

    private AppLogin() {
    }

    /** Logs in and returns the user the login answered with. */
    public static app.auth.UserInfo login(StandInServerRule server, String account, String password) {
        AppSettings.getInstance().setClientRequestIp("127.0.0.1");
        AppSettings.getInstance().setClientRequestPort(String.valueOf(server.port()));
        CloudApiClient client = CloudApiClient.getInstance();
        client.initWithPort(RuntimeEnvironment.getApplication(), "127.0.0.1", server.port());
        UserInfo user = new UserInfo();
        user.setUserName(account);
        user.setUserId(account);
        user.setPassword(password);
        UserSession.setCurrentUser(user);
        client.loginWithAppKey(account, password);

        String nonce = UserSession.getDeviceId();
        AtomicBoolean done = new AtomicBoolean();
        client.getCaptcha("/api/user/login", nonce, (success, code, data) -> done.set(true));
        await(done::get);
        done.set(false);
        AtomicReference<app.auth.UserInfo> answer = new AtomicReference<>();
        client.login("cid", nonce, server.server().store().captchaOf(nonce), (success, code, data) -> {
            answer.set(success ? data.getUserInfo() : null);
            done.set(true);
        });
        await(done::get);
        assertTrue("login failed", answer.get() != null);
        UserSession.getCurrentUser().setUserId(answer.get().getId());
        return answer.get();
    }

    /**
     * Logs in and fetches a new token (the web pages and the main screen use it); returns the token.
     */
    public static String loginWithToken(StandInServerRule server, String account, String password) {
        login(server, account, password);
        AtomicReference<String> token = new AtomicReference<>();
        TokenProvider.getInstance().clearToken();
        TokenProvider.getInstance().getToken(token::set);
        await(() -> token.get() != null);
        return token.get();
    }

    /** Runs the main looper until done holds, at most 10 s, then once more. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper task by task while the clock moves 16 ms a round, as frames do (an
     * animation posts itself until its time is up), until done holds, at most 10 s.
     */
    public static void awaitFrames(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 100 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
