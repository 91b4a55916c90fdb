/*
 * Checks MyAssetsActivity as the guard user, starting with one asset already in the return list.
 * Looking up A1B2C3D4 shows Radio 1 with borrowing enabled. Borrowing it grows the list to two,
 * disables the button, and stores u1002 as the borrower. Checking only Radio 2 and returning it
 * leaves Radio 1 in the list and sets checkOutStatus 0 for A1B2C3D5 on the server. List reads go
 * through ModuleLists, which lays the RecyclerView out before reading it.
 */
package com.belvilor.smartpark.ui.module.assets;

import static com.belvilor.smartpark.ui.module.ModuleLists.count;
import static com.belvilor.smartpark.ui.module.ModuleLists.row;
import static com.belvilor.smartpark.ui.module.ModuleLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppLogin;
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
        // count lays the list out on each call, so rows from the asynchronous load are in place
        // before counting.
        AppLogin.await(() -> count(list) == 1);

        ((EditText) activity.findViewById(R.id.et_asset_id)).setText("A1B2C3D4");
        activity.findViewById(R.id.tv_asset_search).performClick();
        View borrow = activity.findViewById(R.id.tv_asset_borrow);
        // The info panel becomes visible once the lookup reply arrives.
        AppLogin.await(() -> activity.findViewById(R.id.ll_asset_info).getVisibility() == View.VISIBLE);
        assertEquals("Radio 1", ((TextView) activity.findViewById(R.id.tv_asset_name)).getText().toString());
        assertTrue(borrow.isEnabled());

        // the shown asset is refreshed after borrowing, whatever the id field holds by then
        ((EditText) activity.findViewById(R.id.et_asset_id)).setText("");
        borrow.performClick();
        // Both must hold: the list gains the borrowed asset and the borrow button turns off for
        // it.
        AppLogin.await(() -> count(list) == 2 && !borrow.isEnabled());
        // SERVER.stored finds the stored asset by assetId; after borrowing, its borrowerId is
        // expected to be u1002.
        assertEquals("u1002", SERVER.stored("assets", "assetId", "A1B2C3D4").optString("borrowerId"));

        // Return Radio 2 only.
        int radio2 = "Radio 2".equals(rowText(list, 0, R.id.tv_asset_return_name)) ? 0 : 1;
        ((CheckBox) row(list, radio2).findViewById(R.id.cb_asset_return_check)).setChecked(true);
        // Only the checked row is returned; Radio 2's position is looked up first because the test
        // does not rely on the list order.
        activity.findViewById(R.id.tv_asset_return).performClick();
        AppLogin.await(() -> count(list) == 1);
        assertEquals("Radio 1", rowText(list, 0, R.id.tv_asset_return_name));
        assertEquals(0, SERVER.stored("assets", "assetId", "A1B2C3D5").optInt("checkOutStatus"));
    }
}
