/*
 * Drives the personal-info page as the guard user against the server held by the
 * StandInServerRule. It waits for the name that a reply fills in, then checks the account and job
 * fields. It then checks that the change-password entry queues ChangePasswordFragment as the next
 * page. Logging out is confirmed through the latest dialog. The test then expects LoginActivity to
 * start, the local user id to be empty, and the server to refuse the old session, probed by
 * sessionOpen with the device id read before logout.
 */
package com.belvilor.smartpark.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.ui.module.me.ChangePasswordFragment;
import com.belvilor.smartpark.ui.module.me.MePages;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AppLogin;
import standin.StandInServerRule;

/** Personal info comes from getUdcUserInfo; change password opens; log out ends the session and goes to login. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFragmentTest {

    /**
     * A class rule, so one server serves the whole class and AppLogin.login can reach it.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsTheUserAndLogsOutToLogin() throws Exception {
        AppLogin.login(SERVER, "guard", "guard123");
        Activity page = MePages.open(PersonalInfoFragment.class);
        TextView name = page.findViewById(R.id.tv_mine_info_user_name);
        // The name appears only after a network reply, so the test polls with AppLogin.await; the
        // account and job fields are read only once the name shows.
        AppLogin.await(() -> "Guard Li".contentEquals(name.getText()));
        assertEquals("guard", text(page, R.id.tv_mine_info_account_number));
        assertEquals("Guard", text(page, R.id.tv_mine_info_job_position));

        page.findViewById(R.id.tv_mine_info_update_password).performClick();
        // MePages.nextPage gives the class name of the page the click asked to open, so no real
        // navigation has to run.
        assertEquals(ChangePasswordFragment.class.getName(), MePages.nextPage());

        // Read before the exit click so the probe after logout sends the same value that
        // identified the session while it was open.
        String nonce = UserSession.getDeviceId();
        page.findViewById(R.id.tv_mine_info_exit).performClick();
        // Exit first asks in a dialog; only its confirm button carries out the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.belvilor.smartpark.ui.startup.LoginActivity", next.getComponent().getClassName());
        assertTrue(TextUtils.isEmpty(UserSession.getInstance().getId()));
        // The server may drop the session later than the app clears it locally, so the probe is
        // retried until the old value is refused.
        AppLogin.await(() -> !sessionOpen(nonce));
    }

    /**
     * Posts an empty body to counttasks with the given nonce; a reply whose resultCode is
     * "00000000" counts as the session still being accepted. Any I/O or JSON failure is wrapped in
     * an AssertionError so it fails the test rather than being read as a closed session.
     */
    private static boolean sessionOpen(String nonce) {
        try {
            JSONObject reply = StandInServerRule.post("/ecs/v1/api/scs/app/alarm/counttasks", new JSONObject(), nonce);
            return "00000000".equals(reply.optString("resultCode"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the page has no such view.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
