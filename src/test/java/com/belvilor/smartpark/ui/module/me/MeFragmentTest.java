/*
 * Works through MeFragment. The test opens the hard-decode switch and flips it, then checks the
 * new value in the preferences. It enters a PTZ speed out of range, then one in range, and reloads
 * AppSettings to see the stored value. Each settings row is tapped and must open its page, with
 * rows and pages paired by index in two parallel arrays. Logging out through the confirm dialog
 * must start LoginActivity and clear the stored privacy flag. The @After step resets the
 * AppSettings singleton so that a later test reads settings from its own preferences.
 */
package com.belvilor.smartpark.ui.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.AlarmPhoneFragment;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.module.videotape.snap.SnapManagerFragment;

import org.junit.ClassRule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.AppLogin;
import standin.StandInServerRule;

/** The Me page's hard-decode switch and PTZ speed are stored, its rows open their pages, log out goes to login. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * The server is shared by this class's test and started before it.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /** The settings are held in a static instance: later tests read them from their own preferences. */
    @After
    public void forgetSettings() {
        AppSettings.resetInstance();
    }

    @Test
    public void storesSwitchesOpensPagesAndLogsOut() throws Exception {
        // The logged-in session is needed before the Me page loads its data.
        AppLogin.login(SERVER, "admin", "admin123");
        Activity page = MePages.open(MeFragment.class);
        // The version label shows the app's version name, "v1.0.0" in this build.
        assertEquals("v1.0.0", ((TextView) page.findViewById(R.id.tv_version_name)).getText().toString());

        page.findViewById(R.id.tv_hard).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_hard_open).getVisibility());
        // Runs main-looper work due within 600 ms, such as the panel being revealed, before the
        // checkbox is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        CheckBox hard = page.findViewById(R.id.check_hard_open);
        // The current setting is read first, so the test works whatever the starting value is.
        boolean before = AppSettings.getInstance().isHardOpen();
        assertEquals(before, hard.isChecked());
        hard.performClick();
        // The stored "IsHardOpen" must be the opposite of the old value. The default is the old
        // value, so a key that was never written fails the check.
        assertEquals(!before, PreferenceStore.getInstance().getPreferences().getBoolean("IsHardOpen", before));

        // 11 is outside the 1 to 10 range, so the input is refused with the range message.
        ptzSpeed(page, "11");
        assertEquals(page.getString(R.string.module_input_one_ten_integer), ShadowToast.getTextOfLatestToast());
        ptzSpeed(page, "7");
        // loadSettings re-reads the preferences, so getPtzContParam reports what the confirm click
        // stored, here 7.
        AppSettings.loadSettings();
        assertEquals(7, AppSettings.getInstance().getPtzContParam());

        // The rows and the page classes below are paired by index. Both arrays must keep the same
        // length and order.
        int[] rows = {R.id.tv_stream_type, R.id.tv_info_type, R.id.tv_userinfo, R.id.tv_change_password,
                R.id.tv_alarm_setting, R.id.tv_snap_manager, R.id.tv_snap_setting, R.id.tv_safe, R.id.tv_about};
        Class<?>[] pages = {StreamSettingFragment.class, PushSettingFragment.class, UserInfoFragment.class,
                ChangePasswordFragment.class, AlarmPhoneFragment.class, SnapManagerFragment.class,
                SnapSettingFragment.class, SafeFragment.class, AboutFragment.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // MePages.nextPage reports the class name of the page the click opened. A row that
            // opens nothing or the wrong page fails here.
            assertEquals(pages[i].getName(), MePages.nextPage());
        }

        page.findViewById(R.id.tv_login_exit).performClick();
        // Logging out needs the dialog's confirm click. Tapping the exit row alone only shows the
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so the next line can still read
        // it.
        AppLogin.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.belvilor.smartpark.ui.startup.LoginActivity", next.getComponent().getClassName());
        // check_privacy must be stored as false. The default of true means a missing key would
        // fail the check.
        assertFalse(PreferenceStore.getInstance().getBoolean("check_privacy", true));
    }

    /**
     * Opens the PTZ speed dialog, types speed and confirms it. The caller checks the outcome.
     */
    private static void ptzSpeed(Activity page, String speed) {
        page.findViewById(R.id.tv_ptz_speed).performClick();
        // getLatestDialog returns the dialog the click just showed. The assertion makes sure it is
        // actually on screen before text is typed into it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText(speed);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
    }
}
