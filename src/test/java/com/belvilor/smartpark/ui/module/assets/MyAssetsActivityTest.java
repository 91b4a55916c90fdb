package com.belvilor.smartpark.ui.module.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.AppLogin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class MyAssetsActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void looksUpBorrowsAndReturnsTheChosen() throws Exception {
        AppLogin.login(SERVER, "guard", "guard123");
        MyAssetsActivity activity = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_asset_return_list);
        AppLogin.await(() -> count(list) == 1);

        ((EditText) activity.findViewById(R.id.et_asset_id)).setText("A1B2C3D4");
        activity.findViewById(R.id.tv_asset_search).performClick();
        View borrow = activity.findViewById(R.id.tv_asset_borrow);
        AppLogin.await(() -> activity.findViewById(R.id.ll_asset_info).getVisibility() == View.VISIBLE);
        assertEquals("Radio 1", ((TextView) activity.findViewById(R.id.tv_asset_name)).getText().toString());
        assertTrue(borrow.isEnabled());

        borrow.performClick();
        AppLogin.await(() -> count(list) == 2 && !borrow.isEnabled());
        assertEquals("u1002", asset("A1B2C3D4").optString("borrowerId"));

        // Return Radio 2 only.
        int radio2 = "Radio 2".equals(text(row(list, 0), R.id.tv_asset_return_name)) ? 0 : 1;
        ((CheckBox) row(list, radio2).findViewById(R.id.cb_asset_return_check)).setChecked(true);
        activity.findViewById(R.id.tv_asset_return).performClick();
        AppLogin.await(() -> count(list) == 1);
        assertEquals("Radio 1", text(row(list, 0), R.id.tv_asset_return_name));
        assertEquals(0, asset("A1B2C3D5").optInt("checkOutStatus"));
    }

    private static JSONObject asset(String id) {
        JSONArray all = SERVER.server().store().snapshot("assets");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.optJSONObject(i).optString("assetId"))) {
                return all.optJSONObject(i);
            }
        }
        throw new AssertionError("no asset " + id);
    }

    private static int count(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getItemCount();
    }

    private static View row(RecyclerView list, int position) {
        count(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
