/*
 * Opens the alarm detail inside PlaceHolderActivity with alarm a1 as the server reports it,
 * confirms it with a remark, then marks it as a true alarm. After each step it checks both the
 * screen and the record the server holds. Before each test it logs in twice: through the app,
 * which the screen's requests use, and directly, to get a nonce that serverAlarm sends when
 * reading the server's list.
 */
package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.view.dialog.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppLogin;
import standin.StandInServerRule;

/** The alarm detail confirms with a remark and checks as true alarm, on the server. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetailActivityTest {

    /**
     * One server runs for the whole class, so the server data the test changes persists across
     * tests.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * The direct login's nonce, sent with each read of the server's alarm list outside the app.
     */
    private String nonce;

    @Before
    public void login() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        nonce = StandInServerRule.login("admin", "admin123");
    }

    private JSONObject serverAlarm(String id) throws Exception {
        // An empty filter is posted; the loop then picks the entry by alarmId and throws
        // AssertionError naming the id when none matches.
        JSONArray list = StandInServerRule.post("/ecs/v1/api/alarm/list", new JSONObject(), nonce).getJSONArray("alarmList");
        for (int i = 0; i < list.length(); i++) {
            if (id.equals(list.getJSONObject(i).getString("alarmId"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no alarm " + id);
    }

    @Test
    public void confirmWithRemarkThenCheckTrueChangesTheStore() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PlaceHolderActivity.class);
        // PlaceHolderActivity hosts the screen whose class name is passed under
        // FRAGMENT_CLASS_NAME_KEY.
        intent.putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, AlarmDetailActivity.class.getName());
        intent.putExtra("alarm_image", R.drawable.ic_alarm_type_move_detection);
        // alarm_info carries the server's own JSON for a1 as a string, so the screen shows the
        // server's values, such as the device name "North Gate Entrance".
        intent.putExtra("alarm_info", serverAlarm("a1").toString());
        intent.putExtra("alarm_group_type", 1);
        Activity activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();

        assertEquals("North Gate Entrance", ((TextView) activity.findViewById(R.id.tv_alarm_detail_device)).getText().toString());
        TextView state = activity.findViewById(R.id.tv_alarm_detail_state);
        // Before any action the state reads as unconfirmed.
        assertEquals(activity.getString(R.string.module_alarm_unconfirm), state.getText().toString());

        ((EditText) activity.findViewById(R.id.et_alarm_detail_remark)).setText("guard sent");
        activity.findViewById(R.id.btn_alarm_detail_confirm).performClick();
        // the loading dialog shows while the request runs, and its answer closes it
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must already be showing right after the click, before the request has
        // answered.
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        // The confirm button turning disabled marks that the answer arrived; by then the loading
        // dialog must be closed.
        AlarmTestSupport.await(() -> !activity.findViewById(R.id.btn_alarm_detail_confirm).isEnabled());
        assertFalse(loading.isShowing());

        JSONObject a1 = serverAlarm("a1");
        // On the server confirmState becomes 1 and confirmDesc holds the remark; the activity also
        // sets RESULT_OK for whoever started it.
        assertEquals(1, a1.getInt("confirmState"));
        assertEquals("guard sent", a1.getString("confirmDesc"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(state.getText().toString().startsWith(activity.getString(R.string.module_alarm_confirmed)));

        activity.findViewById(R.id.btn_alarm_detail_true).performClick();
        AlarmTestSupport.await(() -> state.getText().toString().contains(activity.getString(R.string.module_alarm_statistics_success)));
        // After the true-alarm check the server's checkState is 2, and confirm stays disabled.
        assertEquals(2, serverAlarm("a1").getInt("checkState"));
        assertFalse(activity.findViewById(R.id.btn_alarm_detail_confirm).isEnabled());
    }
}
