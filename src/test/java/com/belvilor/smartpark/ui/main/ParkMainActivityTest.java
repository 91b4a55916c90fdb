/*
 * Runs ParkMainActivity after an admin login. Setup must start KeepLiveService and show
 * HomeWorkFragment, which swaps to MineFragment and back as the bottom layouts are tapped. The
 * test then follows two socket messages to the screen: a notice added on the server, and an SOS
 * opened by a second user, guard. Each must show a popup, which popupText finds across all window
 * roots. Two back presses finish the activity and its teardown stops the service, while a second
 * instance built with no current user finishes itself during setup.
 */
package com.belvilor.smartpark.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.feature.main.home.HomeWorkFragment;
import com.belvilor.smartpark.mine.MineFragment;
import com.belvilor.smartpark.service.KeepLiveService;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppLogin;
import standin.StandInServerRule;

/** The main screen: its tabs, the services it runs, live messages from the server's socket, back to exit. */
@RunWith(RobolectricTestRunner.class)
public class ParkMainActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void tabsServicesLiveMessagesAndBackToExit() throws Exception {
        String token = AppLogin.loginWithToken(SERVER, "admin", "admin123");
        // LoginActivity keeps the login's access token as the user's token.
        UserSession.getCurrentUser().setToken(token);

        // setup runs create, start and resume, which is where the service and the first fragment
        // are expected to appear.
        ActivityController<ParkMainActivity> controller = Robolectric.buildActivity(ParkMainActivity.class).setup();
        ParkMainActivity activity = controller.get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedService takes the first recorded start from the shadow's queue, so
        // KeepLiveService must be the first service started here.
        Intent service = app.getNextStartedService();
        assertEquals(KeepLiveService.class.getName(), service.getComponent().getClassName());

        assertTrue(content(activity) instanceof HomeWorkFragment);
        assertEquals(activity.getString(R.string.login_name), title(activity));
        activity.findViewById(R.id.ll_mine_layout).performClick();
        // Fragment transactions commit on the main looper, so it is idled before the container is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(content(activity) instanceof MineFragment);
        assertTrue(activity.findViewById(R.id.tv_tab_mine).isSelected());
        assertEquals(activity.getString(R.string.home_page_personal_center_title), title(activity));
        activity.findViewById(R.id.ll_work_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(content(activity) instanceof HomeWorkFragment);

        // A notice added on the platform arrives over the socket as a notice popup.
        AppLogin.await(() -> {
            // Each pass with no popup showing adds another notice and idles the looper, so a
            // notice sent before the socket listens is followed by later ones; notices stop being
            // added once a popup shows.
            if (popupText(R.id.tv_notice_popup_message) == null) {
                SERVER.server().addNotice("Drill", "Fire drill at 3 pm", "Platform");
                ShadowLooper.idleMainLooper();
            }
            return popupText(R.id.tv_notice_popup_message) != null;
        });
        // The popup shows the generic notice-type string, not the notice's own title or text.
        assertEquals(activity.getString(R.string.home_page_socket_message_type_notice), popupText(R.id.tv_notice_popup_message));

        // Another user raising an SOS shows the SOS popup with that user's name.
        String guard = StandInServerRule.login("guard", "guard123");
        // The SOS is raised with guard's session, a different user from the one in the app, so the
        // app receives it as another user's SOS.
        JSONObject reply = StandInServerRule.post("/uas/v1/api/scs/app/sos/open",
                new JSONObject().put("longitude", "120.1").put("latitude", "30.2").put("location", "Gate"), guard);
        assertEquals("00000000", reply.optString("resultCode"));
        AppLogin.await(() -> popupText(R.id.tv_sos_popup_message) != null);
        // The message formats in the sender's display name, Guard Li for the guard account.
        assertEquals(activity.getString(R.string.sos_popup_message, "Guard Li"), popupText(R.id.tv_sos_popup_message));

        // Back once warns, twice closes the app.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.common_press_again_exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Teardown of the activity is expected to stop the same service its setup started.
        assertEquals(KeepLiveService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        // With the session lost, the main screen starts the app again and closes itself.
        UserSession.setCurrentUser(null);
        // With no current user, setup alone must leave the activity finishing; it is still torn
        // down so no live instance remains.
        ActivityController<ParkMainActivity> lost = Robolectric.buildActivity(ParkMainActivity.class).setup();
        assertTrue(lost.get().isFinishing());
        lost.pause().stop().destroy();
    }

    /**
     * Returns the fragment now held in ll_main_content, or null if none was added.
     */
    private static Object content(ParkMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_main_content);
    }

    private static String title(ParkMainActivity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /** The text of a popup's view shown in any window, or null. */
    private static String popupText(int id) {
        // Walks every root view the window manager holds, so popups in their own windows are found
        // too; roots that are not shown are skipped so a dismissed popup still attached does not
        // count, and the first shown match wins.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view instanceof TextView && root.isShown()) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }
}
