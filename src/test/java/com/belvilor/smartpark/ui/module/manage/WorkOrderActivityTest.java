/*
 * Drives WorkOrderActivity end to end. First it checks the URL the WebView loads, which carries
 * the login token, the client nonce and cuType 3. Next it writes one PNG where the picker looks,
 * calls the page's JavaScript bridge to ask for images, and hands the picker's result back to the
 * activity by hand. It then checks that the image reaches the page as a data URI. Finally it feeds
 * a page title to the WebChromeClient and taps the close button that title adds. No
 * ChatTestSession is used: the test logs in itself and needs only the server.
 */
package com.belvilor.smartpark.ui.module.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.utils.H5Navigator;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppLogin;
import standin.StandInServerRule;

/** The work-order web page: the page address with the user's token, and the page's requests to the app. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void loadsWorkSheetWithTokenAndSendsPickedImagesToPage() throws Exception {
        // loginWithToken logs in and returns the token that must appear in the page URL.
        String token = AppLogin.loginWithToken(SERVER, "admin", "admin123");

        // launch starts the activity from the application context. The next line fetches that
        // recorded intent, so the activity is built with launch's extras.
        WorkOrderActivity.launch("工单", H5Navigator.getWorkSheetUrl(), null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WorkOrderActivity> controller = Robolectric.buildActivity(WorkOrderActivity.class, started).setup();
        WorkOrderActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.web_view);
        ShadowWebView shadowWeb = shadowOf(web);
        // Expected URL, worked through: the server base URL plus the hash route, then the token,
        // UserSession.getClientNonce() and the fixed cuType 3. Any change in parameter order fails
        // the comparison.
        assertEquals(SERVER.baseUrl() + "/AIh5/#/workSheet?token=" + token + "&clientNonce="
                + UserSession.getClientNonce() + "&cuType=3", shadowWeb.getLastLoadedUrl());

        // The page asks for pictures: the picker opens, and the picked one goes back as a data URI.
        File dir = activity.getExternalFilesDir("picker");
        // The picker directory must exist before a file is written into it.
        dir.mkdirs();
        // Writes a 4x4 ARGB PNG so the picker has an image to return. try-with-resources closes
        // the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // "JsToAndroid" is the name under which the activity registers its JsBridge. A different
        // registration name makes this lookup return null.
        WebContentPresenter.JsBridge bridge = (WebContentPresenter.JsBridge) shadowWeb.getJavascriptInterface("JsToAndroid");
        // Calls the bridge directly, as the page's script would.
        bridge.pickImages();
        // Idles so that the picker start, posted to the main looper, has happened before the
        // started intent is read.
        ShadowLooper.idleMainLooper();
        // The picker is started for a result, so it appears in the for-result queue and not in
        // getNextStartedActivity.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        Activity pick = Robolectric.buildActivity(PictureSelectorActivity.class, picker).setup().get();
        // Robolectric does not deliver results between activities. receiveResult passes the
        // picker's result code and intent to the work-order activity's result handling.
        shadowOf(activity).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ShadowLooper.idleMainLooper();
        String js = shadowWeb.getLastEvaluatedJavascript();
        // js is the assertion message, so a failure prints the script the page actually received.
        assertTrue(js, js.startsWith("getImgUrl(new Array(\"data:image/") && js.endsWith("\"))"));

        // A page title other than "create work order" adds the close button, which closes the page.
        shadowWeb.getWebChromeClient().onReceivedTitle(web, "工单详情");
        // The close button is expected to be the last child of oper_btn_layout, which is why the
        // last index is clicked.
        android.view.ViewGroup buttons = activity.findViewById(R.id.oper_btn_layout);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertTrue(activity.isFinishing());
    }
}
