/*
 * Opens each settings page through MePages, taps its SlidButton switches, and checks the checked
 * states. It also checks what AppSettings, PushManager or PreferenceStore report afterwards.
 * AppSettings keeps a static instance, so forgetSettings drops it after every test and one test's
 * values cannot leak into the next.
 */
package com.belvilor.smartpark.ui.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.widget.view.SlidButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The switches of the setting pages store their state. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    /** The settings are held in a static instance: later tests read them from their own preferences. */
    @After
    public void forgetSettings() {
        AppSettings.resetInstance();
    }

    @Test
    public void streamSwitchesAreExclusiveAndStored() {
        Activity page = MePages.open(StreamSettingFragment.class);
        SlidButton primary = page.findViewById(R.id.sb_stream_primary);
        SlidButton second = page.findViewById(R.id.sb_stream_second);
        SlidButton auto = page.findViewById(R.id.sb_stream_auto);
        assertTrue(primary.isChecked());
        assertTrue(auto.isChecked());

        // Primary and second work as a pair: checking one unchecks the other and sets the stream
        // type to 1 for primary or 2 for second.
        second.performClick();
        assertFalse(primary.isChecked());
        assertEquals(2, AppSettings.getInstance().getStreamType());
        primary.performClick();
        assertFalse(second.isChecked());
        assertEquals(1, AppSettings.getInstance().getStreamType());

        auto.performClick();
        assertFalse(AppSettings.getInstance().isStreamAuto());
        // Reloading through loadSettings and still reading type 1 with auto off shows the choices
        // were written to preferences, not only held in the instance.
        AppSettings.loadSettings();
        assertEquals(1, AppSettings.getInstance().getStreamType());
        assertFalse(AppSettings.getInstance().isStreamAuto());
    }

    @Test
    public void pushSwitchTurnsPushOffAndOn() {
        Activity page = MePages.open(PushSettingFragment.class);
        SlidButton push = page.findViewById(R.id.fragment_info_setting_sb_getui);
        assertTrue(push.isChecked());

        push.performClick();
        // Turning push off is checked in two places: PushManager's own state and the
        // ALARM_MSG_PUSH preference. The preference is read with a default of true, so a missing
        // key fails the test.
        assertFalse(PushManager.getInstance().isPushOn(page));
        assertFalse(PreferenceStore.getInstance().getBoolean("ALARM_MSG_PUSH", true));
        push.performClick();
        assertTrue(PushManager.getInstance().isPushOn(page));
    }

    @Test
    public void platformSnapSwitchSetsTheSnapPreference() {
        Activity page = MePages.open(SnapSettingFragment.class);
        SlidButton platform = page.findViewById(R.id.sb_snap_platform);
        assertFalse(platform.isChecked());

        platform.performClick();
        assertTrue(PreferenceStore.getInstance().getBoolean("user_snap_setting", false));
        // A page opened afresh must read the stored user_snap_setting and show the switch already
        // checked.
        assertTrue(MePages.open(SnapSettingFragment.class).<SlidButton>findViewById(R.id.sb_snap_platform).isChecked());
    }
}
