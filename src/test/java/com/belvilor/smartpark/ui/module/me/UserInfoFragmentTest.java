/*
 * Logs in to the test server, fills UserSession with a phone and an alias, then opens
 * UserInfoFragment and drives its alias dialog. Each result is checked on the page, in the session
 * and in the server's users store. The phone and password rows only start other pages, so
 * MePages.nextPage reads the hosted class name back from the started intent instead of opening
 * them.
 */
package com.belvilor.smartpark.ui.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppLogin;
import standin.StandInServerRule;

/** User info shows the session's user; a valid alias from LoginNameDialog goes to modifyUser. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsTheUserAndChangesTheAlias() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        UserSession.getInstance().setPhone("13800000001");
        UserSession.getInstance().setAlias("admin");
        Activity page = MePages.open(UserInfoFragment.class);
        assertEquals("admin", text(page, R.id.fragment_user_info_tv_username));
        assertEquals("13800000001", text(page, R.id.fragment_user_info_tv_phone));
        TextView alias = page.findViewById(R.id.fragment_user_info_tv_alias);

        // An alias with a hyphen is refused: the dialog still closes, and the rule-error toast is
        // the only sign of the refusal.
        Dialog dialog = enterAlias(page, "ab-c");
        assertFalse(dialog.isShowing());
        assertEquals(page.getString(R.string.me_alias_rule_error), ShadowToast.getTextOfLatestToast());

        enterAlias(page, "park_admin");
        // The change goes through the server, so the test polls until the alias label updates
        // before it checks the session and the first stored user.
        AppLogin.await(() -> "park_admin".contentEquals(alias.getText()));
        assertEquals("park_admin", UserSession.getInstance().getAlias());
        assertEquals("park_admin", SERVER.server().store().snapshot("users").optJSONObject(0).optString("alias"));

        page.findViewById(R.id.fragment_user_info_phone).performClick();
        assertEquals(ChangePhoneFragment.class.getName(), MePages.nextPage());
        page.findViewById(R.id.fragment_user_info_re_change_pw).performClick();
        assertEquals(ChangePasswordFragment.class.getName(), MePages.nextPage());
    }

    /**
     * Each call taps the alias row anew, so ShadowDialog.getLatestDialog returns the dialog that
     * this tap just opened.
     */
    private static Dialog enterAlias(Activity page, String name) {
        page.findViewById(R.id.fragment_user_info_ll_set_loginname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText(name);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        return dialog;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
