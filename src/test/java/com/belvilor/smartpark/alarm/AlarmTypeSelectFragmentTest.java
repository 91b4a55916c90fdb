/*
 * Checks the frequent alarm type grid. Items are picked by clicking their grid positions, and
 * confirm stores the picked type keys in PreferenceStore under "user_save_select_data" and sets
 * the activity result. A second page must read those picks back as selected. Item views are built
 * straight from the adapter, so no layout pass is needed to inspect them.
 */
package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Frequent alarm types: the picked types are saved and shown picked next time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTypeSelectFragmentTest {

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class);
        intent.putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, AlarmTypeSelectFragment.class.getName());
        return Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
    }

    /**
     * Builds a fresh item view for the position from the adapter, so its selected state comes from
     * what the adapter holds for that item and not from a view on screen.
     */
    private static boolean picked(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.item_fragment_alarm_type_select_grid_tv).isSelected();
    }

    @Test
    public void pickedTypesAreSavedAndRestored() {
        Activity activity = open();
        GridView grid = activity.findViewById(R.id.fragment_alarm_type_select_grid);
        // Position 0 must be the TV-show type; the saved string below depends on that.
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_fragment_alarm_type_select_grid_tv);
        assertEquals(activity.getString(R.string.alarm_type_tv_show), first.getText().toString());

        // Position 2 is clicked before 0, yet the saved string lists position 0's key first, so
        // the stored order is not click order. Each key is followed by the separator, including
        // the last one.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 0, 0);
        activity.findViewById(R.id.fragment_alarm_type_select_tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ALARM_TV_SHOW<belvilor_interval>ALARM_TYPE_MOVE_DECTION<belvilor_interval>",
                PreferenceStore.getInstance().getString("user_save_select_data", ""));

        Activity again = open();
        GridView grid2 = again.findViewById(R.id.fragment_alarm_type_select_grid);
        assertTrue(picked(grid2, 0) && picked(grid2, 2) && !picked(grid2, 1));
        // Confirming with the same picks left unchanged yields RESULT_CANCELED, unlike the first
        // confirm, which changed the picks.
        again.findViewById(R.id.fragment_alarm_type_select_tv_confirm).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
