package com.belvilor.smartpark.ui.module.alarms;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.AlarmTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServerRule;

/** Job 4: the platform's alarms with their status; handling one with a result. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Before
    public void login() {
        AlarmTestSupport.login(SERVER);
    }

    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAlarmsWithStatusAndHandlesOne() throws Exception {
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        AlarmTestSupport.await(() -> list.getAdapter().getCount() == 3);

        assertEquals("Smoke Sensor Lobby", rowText(list, 0, R.id.tv_app_alarm_place));
        assertEquals(activity.getString(R.string.alarm_list_status_1), rowText(list, 0, R.id.tv_app_alarm_status));
        assertEquals("Parking Lot", rowText(list, 1, R.id.tv_app_alarm_place));
        assertEquals(activity.getString(R.string.alarm_list_status_4), rowText(list, 1, R.id.tv_app_alarm_status));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_input)).setText("Sensor replaced");
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();

        String handled = activity.getString(R.string.alarm_list_status_4);
        AlarmTestSupport.await(() -> handled.equals(rowText(list, 0, R.id.tv_app_alarm_status)));
        assertEquals(activity.getString(R.string.alarm_list_handle_result, "Sensor replaced"), rowText(list, 0, R.id.tv_app_alarm_result));

        String nonce = StandInServerRule.login("admin", "admin123");
        JSONArray alarms = StandInServerRule.post("/ecs/v1/api/scs/app/alarm/list", new JSONObject(), nonce).getJSONArray("alarmList");
        JSONObject sa1 = alarms.getJSONObject(0);
        assertEquals("sa1", sa1.getString("alarmId"));
        assertEquals(4, sa1.getInt("status"));
        assertEquals("Sensor replaced", sa1.getString("handleResult"));
    }
}
