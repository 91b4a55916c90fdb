/*
 * Checks ChangePhoneFragment's SMS flow against the server's store. confirm types a phone number,
 * asks for a code, waits until the server holds a code for that number, then types the code and
 * confirms. The first change must show the success toast, finish the page and update both the
 * session and the server's first user. A second attempt with a number another user already has
 * must show the conflict toast, keep the page open and leave the stored phone unchanged.
 */
package com.belvilor.smartpark.ui.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AppLogin;
import standin.StandInServerRule;

/** The SMS code of the new phone, judgeMessageSend, changePhone; a number another user has gets the conflict text. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void changesThePhoneWithItsSmsCode() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        Activity page = MePages.open(ChangePhoneFragment.class);
        // Sends a code to a number that no other user holds.
        confirm(page, "13900000009");
        // The page finishes only after the server accepts the change, so the test waits for it.
        AppLogin.await(page::isFinishing);
        assertEquals(page.getString(R.string.reset_phone_num_success), ShadowToast.getTextOfLatestToast());
        // The session is updated as well as the server, so both are checked.
        assertEquals("13900000009", UserSession.getInstance().getPhone());
        assertEquals("13900000009", users().optJSONObject(0).optString("phone"));

        Activity again = MePages.open(ChangePhoneFragment.class);
        // This number belongs to another user, so the change must be refused.
        confirm(again, "13800000002");
        String conflict = again.getString(R.string.reset_phone_num_conflict);
        // The conflict toast arrives asynchronously. The expected text is captured before the
        // wait.
        AppLogin.await(() -> conflict.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // After the refusal the server row still holds the number set by the first change.
        assertEquals("13900000009", users().optJSONObject(0).optString("phone"));
    }

    /** Asks for the code of phone, types the code the stand-in sent and confirms. */
    private static void confirm(Activity page, String phone) throws Exception {
        ((EditText) page.findViewById(R.id.et_reset_new_password)).setText(phone);
        // The code is requested for the number typed just above.
        page.findViewById(R.id.tv_reset_phone_send_message).performClick();
        // The send button is disabled right after a request.
        assertFalse(page.findViewById(R.id.tv_reset_phone_send_message).isEnabled());
        // The code is generated on the server side, so the test waits until the store has one for
        // this exact phone before reading it.
        AppLogin.await(() -> SERVER.server().store().smsCodeOf(phone) != null);
        ((EditText) page.findViewById(R.id.et_reset_phone_code_input)).setText(SERVER.server().store().smsCodeOf(phone));
        page.findViewById(R.id.tv_reset_password_confirm).performClick();
    }

    /**
     * A fresh snapshot of the server's users table. Row 0 is the logged-in admin whose phone is
     * checked.
     */
    private static JSONArray users() {
        return SERVER.server().store().snapshot("users");
    }
}
