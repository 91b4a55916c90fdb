/*
 * Logs in as guard, starts PatrolListActivity, and filters its task list by keyword and by the
 * state spinner. It then clocks in at a patrol point and changes a task's state through dialogs.
 * SERVER.stored reads task t1 to confirm each change, and AppLogin.await polls because list
 * reloads and server writes arrive asynchronously. The steps build on one another: the clock-in
 * moves t1 out of state 1, which is why the filtered list then empties.
 */
package com.belvilor.smartpark.ui.module.patrol;

import static com.belvilor.smartpark.ui.module.ModuleLists.count;
import static com.belvilor.smartpark.ui.module.ModuleLists.row;
import static com.belvilor.smartpark.ui.module.ModuleLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class PatrolListActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void listsByKeywordAndStateThenClocksInAndChangesState() throws Exception {
        AppLogin.login(SERVER, "guard", "guard123");
        PatrolListActivity activity = Robolectric.buildActivity(PatrolListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_patrol_list);
        AppLogin.await(() -> count(list) == 2);

        ((EditText) activity.findViewById(R.id.et_patrol_keyword)).setText("Night");
        activity.findViewById(R.id.tv_patrol_search).performClick();
        // Keyword Night leaves a single task, and its state label is checked on that one row.
        AppLogin.await(() -> count(list) == 1);
        assertEquals("已完成", rowText(list, 0, R.id.tv_patrol_item_state));
        ((EditText) activity.findViewById(R.id.et_patrol_keyword)).setText("");
        ((Spinner) activity.findViewById(R.id.sp_patrol_state)).setSelection(1);
        activity.findViewById(R.id.tv_patrol_search).performClick();
        // Spinner position 1 filters to state 1. The wait also checks the name, because the row
        // count is 1 both before and after this search.
        AppLogin.await(() -> count(list) == 1 && "Morning round".equals(rowText(list, 0, R.id.tv_patrol_item_name)));

        // The record lists both points; tapping the first clocks in there.
        row(list, 0).performClick();
        AppLogin.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog record = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, record.getListView().getAdapter().getCount());
        // Tapping item 0 of the record dialog clocks in at the first point: t1 moves to state 2
        // and that point gains a non-empty reportTime.
        shadowOf(record).clickOnItem(0);
        AppLogin.await(() -> SERVER.stored("patrolTasks", "id", "t1").optInt("state") == 2);
        assertFalse(SERVER.stored("patrolTasks", "id", "t1").getJSONArray("points").getJSONObject(0).optString("reportTime").isEmpty());
        // State 1 no longer matches t1.
        AppLogin.await(() -> count(list) == 0);

        ((Spinner) activity.findViewById(R.id.sp_patrol_state)).setSelection(0);
        activity.findViewById(R.id.tv_patrol_search).performClick();
        AppLogin.await(() -> count(list) == 2);
        // Clearing the recorded dialogs lets the wait below see a newly shown dialog, rather than
        // pass at once on the record dialog kept from before.
        ShadowAlertDialog.reset();
        // The order of rows after the unfiltered search is not fixed, so the Morning round row is
        // found by its name.
        int morning = "Morning round".equals(rowText(list, 0, R.id.tv_patrol_item_name)) ? 0 : 1;
        row(list, morning).performClick();
        AppLogin.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button leads to a second list dialog once the main looper has run; its
        // fourth item sets t1 to state 4 on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AppLogin.await(() -> SERVER.stored("patrolTasks", "id", "t1").optInt("state") == 4);
    }
}
