/*
 * Checks the update flow end to end after logging in and starting DevelopActivity. The check finds
 * a newer version on the server and shows a prompt whose message carries the release notes.
 * Confirming the prompt downloads the package into filesDir, and the test then expects an install
 * request: a VIEW intent with the APK MIME type and a URI from the app's FileProvider authority.
 * The @Before method empties FileProvider's static cache before each test.
 */
package com.belvilor.smartpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.main.DevelopActivity;

import org.junit.ClassRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.AppLogin;
import standin.StandInServerRule;

/** The update check against the server's version, the prompt, the download and the install request. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /** FileProvider keeps its roots in a static cache; each Robolectric test has other folders. */
    @Before
    public void forgetFileProviderRoots() {
        // setStaticField writes the private field by reflection; with an empty map the next lookup
        // builds a fresh entry for this test's folders.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }


    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void newerVersionIsPromptedDownloadedAndHandedToInstaller() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        Robolectric.buildActivity(DevelopActivity.class).setup();

        new AppUpdater().checkForUpdate(true);
        // The wait polls until any dialog has been shown; the latest dialog is then taken to be
        // the prompt.
        AppLogin.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.message)).getText().toString().contains("Faster camera list."));
        // The newer version is already saved under VERSION_CODE_KEY while the prompt is up, before
        // the user confirms.
        assertEquals("1.3.0", PreferenceStore.getInstance().getString(AppUpdater.VERSION_CODE_KEY, ""));

        prompt.findViewById(R.id.tv_dialog_confirm).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peekNextStartedActivity does not consume the intent, so the wait can poll it and
        // getNextStartedActivity then takes it.
        AppLogin.await(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belvilor.smartpark.fileProvider", install.getData().getAuthority());
        // The downloaded file must hold exactly the bytes the server serves for the update
        // package.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ExampleUpdate.apk");
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
