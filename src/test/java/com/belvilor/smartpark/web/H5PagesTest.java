/*
 * Logs in for a token and opens the main screen. It checks that the home and manage web pages load
 * the server's /AIh5 addresses with the token, the client nonce and cuType=3. It then calls the
 * JavaScript bridge registered as "JsToAndroid" on each WebView directly, as the pages would. Each
 * call is checked by the screen it starts through the application shadow's queue, with the main
 * looper idled after every call so that posted work runs. The image-pick request goes through the
 * picture selector for a result, which comes back to the page as JavaScript evaluated in the home
 * WebView.
 */
package com.belvilor.smartpark.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.alarm.AlarmDetailActivity;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.ui.main.MainActivity;
import com.belvilor.smartpark.ui.module.manage.ManageFragment;
import com.belvilor.smartpark.ui.module.manage.SnapShotActivity;
import com.belvilor.smartpark.ui.module.manage.WorkOrderActivity;
import com.belvilor.smartpark.ui.module.record.RecordBrowseFragment;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppLogin;
import standin.StandInServerRule;

/** The web home and manage tabs: the page addresses with the user's token, and what the pages ask of the app. */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void pagesLoadWithTokenAndTheirRequestsOpenTheApp() throws Exception {
        String token = AppLogin.loginWithToken(SERVER, "admin", "admin123");
        // Both tabs and the work order address are expected to end with this same query.
        String query = "?token=" + token + "&clientNonce=" + UserSession.getClientNonce() + "&cuType=3";

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowWebView home = web(activity, H5HomeFragment.class);
        ShadowWebView manage = web(activity, ManageFragment.class);
        assertEquals(SERVER.baseUrl() + "/AIh5/#/home" + query, home.getLastLoadedUrl());
        assertEquals(SERVER.baseUrl() + "/AIh5/#/manage" + query, manage.getLastLoadedUrl());

        // Home page: an alarm opens its detail, a camera its live or recorded video.
        WebContentPresenter.JsBridge bridge = bridge(home);
        // An alarm click starts a screen whose fragment-class extra names AlarmDetailActivity,
        // carrying the alarm group and the alarm JSON, which includes its id.
        bridge.onAlarmClicked("{\"alarmId\":\"al-9\",\"alarmGroup\":\"2\",\"alarmTypeName\":\"Intrusion\"}");
        ShadowLooper.idleMainLooper();
        Intent detail = app.getNextStartedActivity();
        assertEquals(AlarmDetailActivity.class.getName(), detail.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY));
        assertEquals("2", detail.getStringExtra("alarm_group_type"));
        assertTrue(detail.getStringExtra("alarm_info").contains("al-9"));
        // The camera's name chooses the screen: the browse title opens BrowseFragment and the
        // record-play title opens RecordBrowseFragment, each with the id passed as cam_id.
        bridge.onCameraClicked("{\"cameraId\":\"cam-001\",\"name\":\"" + activity.getString(R.string.module_browse_title) + "\"}");
        ShadowLooper.idleMainLooper();
        assertFragment(app.getNextStartedActivity(), BrowseFragment.class, "cam-001");
        bridge.onCameraClicked("{\"cameraId\":\"cam-002\",\"name\":\"" + activity.getString(R.string.module_record_play_title) + "\"}");
        ShadowLooper.idleMainLooper();
        assertFragment(app.getNextStartedActivity(), RecordBrowseFragment.class, "cam-002");

        // Home page asks for a picture: the picker's choice goes back to the page as a data URI.
        File dir = activity.getExternalFilesDir("picker");
        // Writes an 8x8 JPEG into the app's external picker folder so there is an image file for
        // the selector to use.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "p.jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        bridge.pickImages();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Builds the selector from the requested intent and passes its result code and data back
        // to the main activity as that request's result.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The page must receive a getImgUrl call whose array begins with an image data URI.
        assertTrue(home.getLastEvaluatedJavascript().startsWith("getImgUrl(new Array(\"data:image/"));
        // Drops started intents left over from the picker step, so the following reads belong to
        // the manage page.
        app.clearNextStartedActivities();

        // Manage page: its entries open work orders, snapshots and live video; an unnamed one nothing.
        WebContentPresenter.JsBridge manageBridge = bridge(manage);
        // The work order screen receives the workSheet page address with the same token query.
        manageBridge.jumpToApp("工单", 2);
        ShadowLooper.idleMainLooper();
        Intent orders = app.getNextStartedActivity();
        assertEquals(WorkOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(SERVER.baseUrl() + "/AIh5/#/workSheet" + query, orders.getStringExtra(WorkOrderActivity.KEY_URL));
        manageBridge.jumpToApp("抓拍", 5);
        ShadowLooper.idleMainLooper();
        assertEquals(SnapShotActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        manageBridge.jumpToApp("预览", 0);
        ShadowLooper.idleMainLooper();
        // The preview entry opens BrowseFragment with no cam_id extra.
        assertFragment(app.getNextStartedActivity(), BrowseFragment.class, null);
        // An entry with an empty name starts nothing.
        manageBridge.jumpToApp("", 1);
        ShadowLooper.idleMainLooper();
        assertNull(app.getNextStartedActivity());
        // Runs the activity through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
    }

    /**
     * Returns the shadow of the web_view inside the first fragment of the given class, and fails
     * the test if no such fragment is attached.
     */
    private static ShadowWebView web(MainActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return shadowOf((WebView) fragment.getView().findViewById(R.id.web_view));
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static WebContentPresenter.JsBridge bridge(ShadowWebView web) {
        return (WebContentPresenter.JsBridge) web.getJavascriptInterface("JsToAndroid");
    }

    /**
     * Checks that the started screen is the PlaceHolderActivity host, that it names the expected
     * fragment, and that it carries the given cam_id. A null cameraId requires the extra to be
     * absent.
     */
    private static void assertFragment(Intent started, Class<?> fragment, String cameraId) {
        assertEquals(PlaceHolderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fragment.getName(), started.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY));
        assertEquals(cameraId, started.getStringExtra("cam_id"));
    }
}
