/*
 * Covers ChangePasswordFragment in two tests. The first submits four bad inputs, checks each
 * toast, and confirms the server password is unchanged. It then submits a valid change and waits
 * for the success toast and the page finishing, after which the server holds the new password and
 * LoginActivity is started. The second test opens the fragment in "main" mode after setting the
 * user's status and level, and checks the guide dialog's text. submit fills the three fields,
 * presses the button and optionally checks the latest toast.
 */
package com.belvilor.smartpark.ui.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppLogin;
import standin.StandInServerRule;

/** The local password rules, then modifyPassword and log out; the guide dialog when opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void refusesBadInputThenChangesAndLogsOut() throws Exception {
        // Each test logs in itself because no per-test rule does it here.
        AppLogin.login(SERVER, "admin", "admin123");
        Activity page = MePages.open(ChangePasswordFragment.class);

        // A wrong old password fails first, even though the two new entries match.
        submit(page, "wrong123", "parkpass99", "parkpass99", R.string.input_old_ture_password);
        // A new password equal to the old one is refused.
        submit(page, "admin123", "admin123", "admin123", R.string.input_new_password_no_old);
        // "short" is refused by the local rules. With the other cases, it shows that a new
        // password is checked before the two entries are compared.
        submit(page, "admin123", "short", "short", R.string.input_new_password_useness);
        // Two new entries that differ by one character are refused.
        submit(page, "admin123", "parkpass99", "parkpass98", R.string.input_two_password);
        // After four refusals the first user row on the server still has the original password, so
        // nothing was sent.
        assertEquals("admin123", SERVER.server().store().snapshot("users").optJSONObject(0).optString("password"));

        // The expected text is read before submitting so the lambda below can capture it.
        String done = page.getString(R.string.password_change_success);
        // 0 skips the immediate toast check because the success toast only appears after the
        // server answers.
        submit(page, "admin123", "parkpass99", "parkpass99", 0);
        // Both the toast and the finish must have happened. Waiting on only one of them could read
        // the other too early.
        AppLogin.await(() -> done.equals(ShadowToast.getTextOfLatestToast()) && page.isFinishing());
        assertEquals("parkpass99", SERVER.server().store().snapshot("users").optJSONObject(0).optString("password"));
        // After a successful change the app starts LoginActivity, named here by its class name
        // string.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.belvilor.smartpark.ui.startup.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void guideTellsTheDaysLeftWhenOpenedFromTheMainScreen() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        // Status 2 and level 5 are set on the session user before the fragment opens. The level
        // value 5 is what the dialog text is expected to show.
        UserSession.getCurrentUser().setStatus(2);
        UserSession.getCurrentUser().setLevel(5);
        // The "main" change type is what makes the fragment show the guide dialog when it opens.
        Intent extras = new Intent().putExtra(ChangePasswordFragment.PASSWORD_CHANGE_TYPE, "main");
        PlaceHolderActivity.startFragmentWithIntent(ChangePasswordFragment.class, extras);
        Activity page = MePages.started();

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The expected text is login_pwd_coming_soon formatted with 5, the level set above.
        assertEquals(page.getString(R.string.login_pwd_coming_soon, 5),
                ((TextView) guide.findViewById(R.id.message)).getText().toString());
    }

    /**
     * toast is a string resource id. 0 means the latest toast is not checked.
     */
    private static void submit(Activity page, String old, String neu, String again, int toast) {
        ((EditText) page.findViewById(R.id.fragment_password_change_et_old)).setText(old);
        ((EditText) page.findViewById(R.id.fragment_password_change_et_new)).setText(neu);
        ((EditText) page.findViewById(R.id.fragment_password_change_et_new_again)).setText(again);
        // The button reads all three fields at click time, so they must be filled before this
        // line.
        page.findViewById(R.id.fragment_password_change_btn).performClick();
        // The toast is checked right after the click, so only toasts raised synchronously by the
        // click can match here.
        if (toast != 0) {
            assertEquals(page.getString(toast), ShadowToast.getTextOfLatestToast());
        }
    }
}
