/*
 * Drives the SOS screen end to end against the server run by the class rule. The test logs in,
 * feeds a GPS fix, opens an SOS through the confirm dialog, then closes it with a remark typed
 * into a second dialog. Each step first waits on the count label and on whether the close button
 * is enabled, then reads the newest "sos" record from the server's store to check the saved
 * coordinates, state and remark. The location singleton is released after each test so that a
 * later test does not start with this fix.
 */
package com.belvilor.smartpark.ui.module.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.location.LocationService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.GpsFix;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class SosActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void releaseLocation() {
        LocationService.getInstance().release();
    }

    @Test
    public void countsOpensAtTheCurrentLocationAndClosesWithARemark() throws Exception {
        AppLogin.login(SERVER, "guard", "guard123");
        SosActivity activity = Robolectric.buildActivity(SosActivity.class).setup().get();
        // Runs the pending main-thread work so the screen's startup callbacks have finished before
        // the place label's first text is captured.
        ShadowLooper.idleMainLooper();
        // The page shows the place once the SDK reports the GPS fix (in China in its own
        // coordinates, a few hundred metres off).
        TextView place = activity.findViewById(R.id.tv_sos_location);
        // This is the label text before any fix. The fix helper waits until the label differs from
        // it, so the exact wording of the placeholder does not matter.
        String locating = place.getText().toString();
        GpsFix.give(39.9065, 116.3995, () -> !locating.equals(place.getText().toString()));
        TextView count = activity.findViewById(R.id.tv_sos_count);
        TextView close = activity.findViewById(R.id.tv_sos_close);
        AppLogin.await(() -> "未关闭的SOS：0".equals(count.getText().toString()));
        // With no open SOS, the close button is disabled.
        assertFalse(close.isEnabled());

        activity.findViewById(R.id.tv_sos_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Opening an SOS must raise the count from 0 to 1 and enable closing, and both must hold
        // before the server record is read.
        AppLogin.await(() -> "未关闭的SOS：1".equals(count.getText().toString()) && close.isEnabled());
        JSONObject sos = last();
        // A tolerance of 0.01 degrees absorbs the shift the SDK applies to the reported
        // coordinates.
        assertEquals(116.3995, Double.parseDouble(sos.optString("longitude")), 0.01);
        assertEquals(39.9065, Double.parseDouble(sos.optString("latitude")), 0.01);
        // State 1 marks an open SOS; closing it with a remark is expected to change it to 2.
        assertEquals(1, sos.optInt("state"));

        close.performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_dialog_input)).setText("false alarm");
        remark.findViewById(R.id.tv_dialog_confirm).performClick();
        AppLogin.await(() -> "未关闭的SOS：0".equals(count.getText().toString()));
        assertEquals(2, last().optInt("state"));
        assertEquals("false alarm", last().optString("remark"));
        assertFalse(close.isEnabled());
    }

    /**
     * Returns the newest record in the server's "sos" collection, taken as the last element of a
     * fresh snapshot on each call. On an empty collection the index is -1, and optJSONObject
     * returns null.
     */
    private static JSONObject last() {
        JSONArray all = SERVER.server().store().snapshot("sos");
        return all.optJSONObject(all.length() - 1);
    }
}
