package com.belvilor.smartpark.ui.module.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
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
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class SosActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void defaultLocation() {
        LocationService.getInstance().release();
        AMapLocationClient.setStandInLocation(Double.NaN, Double.NaN);
    }

    @Test
    public void countsOpensAtTheCurrentLocationAndClosesWithARemark() throws Exception {
        AppLogin.login(SERVER, "guard", "guard123");
        AMapLocationClient.setStandInLocation(39.9065, 116.3995);
        SosActivity activity = Robolectric.buildActivity(SosActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView count = activity.findViewById(R.id.tv_sos_count);
        TextView close = activity.findViewById(R.id.tv_sos_close);
        AppLogin.await(() -> "未关闭的SOS：0".equals(count.getText().toString()));
        assertFalse(close.isEnabled());

        activity.findViewById(R.id.tv_sos_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppLogin.await(() -> "未关闭的SOS：1".equals(count.getText().toString()) && close.isEnabled());
        JSONObject sos = last();
        assertEquals("116.3995", sos.optString("longitude"));
        assertEquals("39.9065", sos.optString("latitude"));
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

    private static JSONObject last() {
        JSONArray all = SERVER.server().store().snapshot("sos");
        return all.optJSONObject(all.length() - 1);
    }
}
