/*
 * Checks that the advanced settings screen saves the entered IP and port only after its link test
 * passes. Two free ports are found by binding server sockets and then closing them. One port is
 * stored as the current setting, and the other is left with nothing listening so that connecting
 * to it fails. A failed test must leave the stored port unchanged, while a test against the rule's
 * server port must store both the IP and the port.
 */
package com.belvilor.smartpark.ui.startup;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import standin.AppLogin;
import standin.StandInServerRule;

/** Advanced settings save the server address only when the link test passes. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void savesAddressOnlyWhenLinkTestPasses() throws Exception {
        int savedPort;
        int closedPort;
        // Port 0 makes the system choose a free port. Both sockets close at the end of the block,
        // so nothing listens on closedPort.
        try (ServerSocket saved = new ServerSocket(0); ServerSocket closed = new ServerSocket(0)) {
            savedPort = saved.getLocalPort();
            closedPort = closed.getLocalPort();
        }
        AppSettings.getInstance().setClientRequestPort(String.valueOf(savedPort));
        ActivityController<AdvancedSettingsActivity> controller = Robolectric.buildActivity(AdvancedSettingsActivity.class).setup();
        AdvancedSettingsActivity activity = controller.get();
        // The screen fills its port field from the stored settings.
        assertEquals(String.valueOf(savedPort), ((EditText) activity.findViewById(R.id.et_setting_port)).getText().toString());
        TextView status = activity.findViewById(R.id.tv_setting_connect_status);

        connect(activity, String.valueOf(closedPort));
        assertEquals(activity.getString(R.string.login_connect_common_tip_failure), status.getText().toString());
        // After the failed link test, the setting still holds savedPort.
        assertEquals(String.valueOf(savedPort), AppSettings.getInstance().getClientRequestPort());

        connect(activity, String.valueOf(SERVER.port()));
        assertEquals(activity.getString(R.string.login_connect_common_tip_success), status.getText().toString());
        assertEquals("127.0.0.1", AppSettings.getInstance().getClientRequestIp());
        assertEquals(String.valueOf(SERVER.port()), AppSettings.getInstance().getClientRequestPort());
        controller.destroy();
    }

    private static void connect(AdvancedSettingsActivity activity, String port) {
        TextView status = activity.findViewById(R.id.tv_setting_connect_status);
        status.setText("");
        ((EditText) activity.findViewById(R.id.et_setting_ip)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.et_setting_port)).setText(port);
        activity.findViewById(R.id.tv_sure).performClick();
        AppLogin.await(() -> status.getText().length() > 0);
    }
}
