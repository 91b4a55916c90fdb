package com.belvilor.smartpark.group;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AppLogin;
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

    /** Logs in as admin (user u1001); the camera caches start empty. */
    public static void login(StandInServerRule server) {
        AppLogin.login(server, "admin", "admin123");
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

    /** Turns the device: an opened host gets the new orientation as a configuration change. */
    public static void turn(Activity host, int orientation) {
        Configuration config = new Configuration(host.getResources().getConfiguration());
        config.orientation = orientation;
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == host) {
                controller.configurationChange(config);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The result an activity finished with, as seen by its caller. */
    public static int resultCode(Activity activity) {
        return shadowOf(activity).getResultCode();
    }
}
