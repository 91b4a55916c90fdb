package com.belvilor.smartpark.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import api.ApiCallback;
import api.CloudApiClient;
import app.auth.LoginResult;
import app.net.api.request.captcha.CaptchaResponse;

import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.user.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.StandInServerRule;

/**
 * Shared steps of the camera-area tests: log in to the stand-in as the app does, load the camera
 * tree, open a screen in its host, wait for replies.
 */
public final class CameraTestSupport {

    private CameraTestSupport() {
    }

    /**
     * Runs the main looper, moving its clock on by 10 ms a turn, until the condition holds
     * (replies arrive on the main thread).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logs in as admin (user u1001): captcha for this device, then /user/login with the account
     * as App-Key/App-Secret; the user becomes the session's user. The camera caches start empty.
     */
    public static void login(StandInServerRule server) {
        CloudApiClient api = CloudApiClient.getInstance();
        api.initWithPort(RuntimeEnvironment.getApplication(), "127.0.0.1", server.port());
        api.loginWithAppKey("admin", "admin123");
        String nonce = UserSession.getClientNonce();
        AtomicReference<CaptchaResponse> captcha = new AtomicReference<>();
        api.getCaptcha("/api/user/login", nonce, (ok, code, data) -> captcha.set(data));
        await(() -> captcha.get() != null);
        AtomicReference<LoginResult> login = new AtomicReference<>();
        api.login("admin", nonce, server.server().store().captchaOf(nonce), (ok, code, data) -> login.set(data));
        await(() -> login.get() != null);
        assertTrue(login.get().getCode() == 0);
        UserInfo user = new UserInfo();
        user.setUserId(login.get().getUserInfo().getId());
        user.setUserName("admin");
        UserSession.setCurrentUser(user);
        GroupCache.getInstance().reset();
        GroupManager.getInstance().reset();
    }

    /** Logs in and loads the camera tree. */
    public static void loginAndLoadCameras(StandInServerRule server) {
        login(server);
        GroupCache.getInstance().requestData();
        await(() -> GroupCache.getInstance().getDevice("cam-001") != null);
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Sets up the host of an intent that was started; closeScreens destroys it. */
    public static PlaceHolderActivity host(Intent started) {
        ActivityController<PlaceHolderActivity> controller = Robolectric.buildActivity(PlaceHolderActivity.class, started).setup();
        OPENED.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Destroys the screens the test opened, so none is left as the app's current activity for
     * the next test.
     */
    public static void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        OPENED.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Starts a screen the way the app does and returns its host activity, set up. */
    public static PlaceHolderActivity open(Class<? extends LoadableFragment> screen, Intent extras) {
        // the intent PlaceHolderActivity.start builds (started here: an activity left by an
        // earlier test would otherwise be the one that starts it)
        Intent started = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class)
                .putExtras(extras).putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, screen.getName());
        return host(started);
    }

    /** The result an activity finished with, as seen by its caller. */
    public static int resultCode(Activity activity) {
        return shadowOf(activity).getResultCode();
    }

    /** A camera of the stand-in's store as it stands now. */
    public static JSONObject storedCamera(StandInServerRule server, String cameraId) {
        JSONArray cameras = server.server().store().snapshot("cameras");
        for (int i = 0; i < cameras.length(); i++) {
            if (cameraId.equals(cameras.optJSONObject(i).optString("cameraId"))) {
                return cameras.optJSONObject(i);
            }
        }
        return null;
    }
}
