/*
 * Opens AlarmListActivity as admin and checks the two server alarms with their status strings. It
 * then handles the first one. The handle dialog opens the picture picker, whose result adds one
 * attachment, and confirming submits a result text. The test polls the server with its own admin
 * session until that alarm's status is 4 and checks the stored result and file count. It then
 * waits for the list to reload with the handled status, result and file count.
 */
package com.belvilor.smartpark.ui.module.alarms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.AlarmTestSupport;

import com.luck.picture.lib.PictureSelectorActivity;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppLogin;
import standin.StandInServerRule;

/** The platform's alarms with their status; handling one with a result and a picture. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Runs before each test so the activity loads alarms with an admin session.
     */
    @Before
    public void login() {
        AppLogin.login(SERVER, "admin", "admin123");
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it reflects the adapter's
     * current data without the ListView being laid out.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Posts to the alarm list endpoint with the given session and returns the first alarm; the sa1
     * assertion below relies on that order.
     */
    private static JSONObject serverAlarm(String nonce) throws Exception {
        JSONArray alarms = StandInServerRule.post("/ecs/v1/api/scs/app/alarm/list", new JSONObject(), nonce).getJSONArray("alarmList");
        return alarms.getJSONObject(0);
    }

    @Test
    public void listsAlarmsWithStatusAndHandlesOneWithAPicture() throws Exception {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Two alarms, then the load-more footer.
        AlarmTestSupport.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Smoke Sensor Lobby", rowText(list, 0, R.id.tv_app_alarm_place));
        assertEquals(activity.getString(R.string.alarm_list_status_1), rowText(list, 0, R.id.tv_app_alarm_status));
        assertEquals("Parking Lot", rowText(list, 1, R.id.tv_app_alarm_place));
        assertEquals(activity.getString(R.string.alarm_list_status_4), rowText(list, 1, R.id.tv_app_alarm_status));

        // The picture picker hands back what lies in picker/.
        File picture = new File(activity.getExternalFilesDir("picker"), "scene.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // Clicks a freshly built row at position 0, the Smoke Sensor Lobby alarm, which opens the
        // handle dialog.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_alarm_handle_attach).performClick();
        // The picker is started for a result, so its intent is taken from the shadow to be run and
        // answered by hand.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Running the picker from the captured intent lets it set its own result code and data,
        // which are then passed back to the alarm screen.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The attach label now counts one file.
        assertEquals(activity.getString(R.string.alarm_list_attach, 1),
                ((TextView) dialog.findViewById(R.id.tv_alarm_handle_attach)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_alarm_handle_result)).setText("Sensor replaced");
        dialog.findViewById(R.id.tv_alarm_handle_confirm).performClick();

        // The picture is uploaded first, then the result is handed in with it.
        String nonce = StandInServerRule.login("admin", "admin123");
        // A separate admin session for reading server state; the counter lets only every fortieth
        // await pass query the server while the rest return false at once, which spaces out the
        // requests.
        int[] calls = {0};
        AlarmTestSupport.await(() -> {
            if (calls[0]++ % 40 != 0) {
                return false;
            }
            try {
                return serverAlarm(nonce).getInt("status") == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject sa1 = serverAlarm(nonce);
        assertEquals("sa1", sa1.getString("alarmId"));
        assertEquals("Sensor replaced", sa1.getString("handleResult"));
        // Two entries in the stored fileList for sa1 after handling.
        assertEquals(2, sa1.getJSONArray("fileList").length());

        // the list reloads once the result is in
        String handled = activity.getString(R.string.alarm_list_status_4);
        // The reload is asynchronous, so the row is rebuilt on each pass until its status text
        // changes.
        AlarmTestSupport.await(() -> handled.equals(rowText(list, 0, R.id.tv_app_alarm_status)));
        assertEquals(activity.getString(R.string.alarm_list_handle_result, "Sensor replaced"), rowText(list, 0, R.id.tv_app_alarm_result));
        assertEquals(activity.getString(R.string.alarm_list_file_count, 2), rowText(list, 0, R.id.tv_app_alarm_files));
    }
}
