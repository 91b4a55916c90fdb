/*
 * Checks the alarm SMS phone page against the server rule shared by the class. It logs in as admin
 * and opens AlarmPhoneFragment inside PlaceHolderActivity. It then feeds the phone field through
 * confirm, which returns the toast that each attempt produced. Bad inputs are judged by their
 * toast alone. A valid list with the "no" radio choice is then saved, and a second page opened
 * afterwards must show both, so the save has to have landed before the reopen is checked.
 */
package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppLogin;
import standin.StandInServerRule;

/**
 * Alarm SMS phones: every comma-separated number must be 11 digits with ASCII commas; valid
 * numbers and the SMS choice are saved for the user and shown when the page opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmPhoneFragmentTest {

    /**
     * A JUnit class rule, so a single server is set up around the whole class; the login and the
     * save in the test both go to it.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * The fragment to host is named by its class name in an intent extra; setup() takes the
     * activity through create, start and resume, so the fragment's views exist when this returns.
     */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class);
        intent.putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, AlarmPhoneFragment.class.getName());
        return Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
    }

    /**
     * Resets the toast record first, so a toast from an earlier attempt is never returned. Idling
     * the main looper runs the work posted by the click before the latest toast is read; if no
     * toast was shown, the result is null.
     */
    private static String confirm(Activity activity, String phones) {
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(phones);
        AlarmTestSupport.titleButton(activity, R.string.common_txt_confirm).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void validPhonesAreSavedAndShownWhenThePageOpensAgain() {
        AppLogin.login(SERVER, "admin", "admin123");
        Activity activity = open();
        ShadowLooper.idleMainLooper();

        // A blank input hits the empty check. The second case uses full-width commas, so it gets
        // the comma message and not the format one. The third has a 10-digit second number and the
        // fourth has a letter; both get the general phone error.
        assertEquals(activity.getString(R.string.module_phone_cannot_null), confirm(activity, " "));
        assertEquals(activity.getString(R.string.module_phone_a_comma_english), confirm(activity, "13800138000，13900139000"));
        assertEquals(activity.getString(R.string.module_phone_error), confirm(activity, "13800138000,1390013900"));
        assertEquals(activity.getString(R.string.module_phone_error), confirm(activity, "1380013800a"));

        ((RadioButton) activity.findViewById(R.id.rb_no)).setChecked(true);
        // The returned toast is ignored here because the success toast appears only after the
        // server answers, so the next line waits for it instead.
        confirm(activity, "13800138000,13900139000");
        AppLogin.await(() -> activity.getString(R.string.me_alarm_setting_success).equals(ShadowToast.getTextOfLatestToast()));

        // A new activity has to load the saved values itself, so the phone text is awaited rather
        // than read at once.
        Activity again = open();
        EditText phones = again.findViewById(R.id.et_mobile);
        AppLogin.await(() -> "13800138000,13900139000".contentEquals(phones.getText()));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_no)).isChecked());
    }
}
