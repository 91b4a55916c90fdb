package com.belvilor.smartpark.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.MyApplication;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.cache.AccountStore;
import com.belvilor.smartpark.getui.PushManager;
import com.belvilor.smartpark.manager.account.LogoutHelper;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.main.ParkMainActivity;
import com.belvilor.smartpark.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net.model.ApiModel;
import standin.AppLogin;
import standin.StandInServerRule;

/** Jobs 1, 2 and 4 of the start: launch, log in, forgot password; against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * JUnit creates a new instance for each test, so this list holds only the current test's
     * controllers, in the order they were opened.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void pointAtStandInServer() {
        // The address and port are set before initCloudApi runs on the next line.
        AppSettings.getInstance().setClientRequestIp("127.0.0.1");
        AppSettings.getInstance().setClientRequestPort(String.valueOf(SERVER.port()));
        ((MyApplication) RuntimeEnvironment.getApplication()).initCloudApi();
    }

    @After
    public void destroyScreens() {
        // Reversing the list destroys later screens before the screens that opened them.
        Collections.reverse(started);
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    @Test
    public void launchShowsPrivacyDialogCaptchaAndRememberedAccount() {
        // A saved account marked as the last login, stored under the account key with
        // remember-password on, is expected to fill both login fields at launch.
        UserInfo saved = new UserInfo();
        saved.setUserName("guard");
        saved.setPassword("guard123");
        saved.setLastLogin(true);
        new AccountStore(LogoutHelper.getInstance().getAccountKey(),
                ApiModel.toJsonArray(Collections.singletonList(saved)).toString()).save();
        UserSession.setRememberPassword(true);

        LoginActivity activity = launch(LoginActivity.class, null);
        // Permissions are not granted in this test, so the first intent started at launch is the
        // permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        assertNotNull(PushManager.getInstance().getClientId());
        assertEquals("guard", text(activity, R.id.et_user_name));
        assertEquals("guard123", text(activity, R.id.et_user_password));

        // Privacy has not been accepted yet, so the privacy dialog is showing, and pressing its
        // positive button stores check_privacy as true.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceStore.getInstance().getBoolean("check_privacy", false));

        ImageView captcha = activity.findViewById(R.id.iv_verification_code);
        // The captcha image loads asynchronously, and the server must have issued a captcha for
        // this device id.
        AppLogin.await(() -> captcha.getDrawable() != null);
        assertNotNull(SERVER.server().store().captchaOf(UserSession.getDeviceId()));
    }

    @Test
    public void loginRefusesEmptyFieldShowsServerErrorThenOpensMain() {
        // Privacy is marked accepted and permissions are granted before launch, so neither the
        // dialog nor a permission request appears.
        PreferenceStore.getInstance().putBoolean("check_privacy", true);
        grantPermissions();
        LoginActivity activity = launch(LoginActivity.class, null);
        assertTrue(ShadowDialog.getLatestDialog() == null);
        String captcha = captcha(null);
        // Records the login-history count first, so the test can show that an empty password is
        // refused without any server call being logged.
        int logins = SERVER.server().store().snapshot("loginHistory").length();

        login(activity, "admin", "", captcha);
        assertEquals(activity.getString(R.string.login_input_password_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(logins, SERVER.server().store().snapshot("loginHistory").length());

        // The assignment keeps the newest captcha, so the final login waits for one that differs
        // from it.
        login(activity, "admin", "wrong", captcha = captcha(captcha));
        AppLogin.await(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no screen.
        assertEquals(null, next());

        login(activity, "admin", "admin123", captcha(captcha));
        // A successful login finishes the login screen and starts the main screen. The user id,
        // name, phone and alias are then read from the session.
        AppLogin.await(activity::isFinishing);
        assertEquals(ParkMainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("u1001", UserSession.getInstance().getUserId());
        assertEquals("admin", UserSession.getInstance().getUserName());
        // the user info page shows the reply's phone and alias
        assertEquals("13800000001", UserSession.getInstance().getPhone());
        assertEquals("admin", UserSession.getInstance().getAlias());
        assertFalse(UserSession.getCurrentUser().getSessionId().isEmpty());

        // The stored account list must hold exactly one entry, the admin account, marked as the
        // last login.
        List<UserInfo> accounts = ApiModel.parseList(UserInfo.class,
                AccountStore.load(LogoutHelper.getInstance().getAccountKey()).getContent());
        assertEquals(1, accounts.size());
        assertEquals("admin", accounts.get(0).getUserName());
        assertTrue(accounts.get(0).isLastLogin());
    }

    @Test
    public void forgotPasswordSendsCodeVerifiesAndResetsWithItsRules() throws Exception {
        PreferenceStore.getInstance().putBoolean("check_privacy", true);
        grantPermissions();
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_password).performClick();
        // Tapping forgot password queues the SMS screen's intent, and the screen is built from
        // that intent.
        SmsVerifyActivity sms = launch(SmsVerifyActivity.class, next());

        ((EditText) sms.findViewById(R.id.et_reset_password_phone_input)).setText("13800000002");
        sms.findViewById(R.id.tv_reset_phone_send_message).performClick();
        // Waits until the server has generated a code for the phone, then types that code into the
        // field.
        AppLogin.await(() -> SERVER.server().store().smsCodeOf("13800000002") != null);
        ((EditText) sms.findViewById(R.id.et_reset_phone_code_input)).setText(SERVER.server().store().smsCodeOf("13800000002"));
        sms.findViewById(R.id.tv_reset_password_login).performClick();
        // peek leaves the intent in the queue, so the next call right after still returns it to
        // launch.
        AppLogin.await(() -> peek() != null);
        ResetPwdActivity reset = launch(ResetPwdActivity.class, next());

        // Mismatched passwords are refused with one toast, and matching passwords made only of
        // lowercase letters and digits are refused with another.
        setPasswords(reset, "Guard#2024x", "Guard#2024y");
        assertEquals(reset.getString(R.string.input_two_password), ShadowToast.getTextOfLatestToast());
        setPasswords(reset, "guard2024", "guard2024");
        assertEquals(reset.getString(R.string.input_new_password_useness), ShadowToast.getTextOfLatestToast());

        setPasswords(reset, "Guard#2024x", "Guard#2024x");
        AppLogin.await(() -> peek() != null);
        // A successful reset returns to the login screen, and the server then accepts a login with
        // the new password.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        StandInServerRule.login("guard", "Guard#2024x");
    }

    /**
     * Builds the screen and runs its lifecycle up to resumed, keeps its controller for teardown,
     * and idles the main looper so that posted startup work has run.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The next screen any activity started (the shadows share one queue). */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Fills in account, password and captcha and taps login, without waiting for any result.
     */
    private static void login(LoginActivity activity, String account, String password, String captcha) {
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(account);
        ((EditText) activity.findViewById(R.id.et_user_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(captcha);
        activity.findViewById(R.id.tv_login).performClick();
    }

    private static void setPasswords(ResetPwdActivity activity, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.et_reset_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_confirm_reset_new_password)).setText(confirm);
        activity.findViewById(R.id.tv_reset_password_confirm).performClick();
    }

    /** The captcha issued to this device after the one given (a refused login asks for a new one). */
    private static String captcha(String previous) {
        String device = UserSession.getDeviceId();
        // Any issued captcha counts when previous is null. Otherwise the wait ends only once the
        // captcha differs from the given one, and it is then read again for return.
        AppLogin.await(() -> {
            String now = SERVER.server().store().captchaOf(device);
            return now != null && !now.equals(previous);
        });
        return SERVER.server().store().captchaOf(device);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
