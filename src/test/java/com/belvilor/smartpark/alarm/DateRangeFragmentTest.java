/*
 * Drives DateRangeFragment, opened with choose_type false, through its start and end date pickers
 * and the title-bar confirm button. Each rejected range is checked by its toast and by the
 * activity staying open. A valid range must finish with RESULT_OK and return both dates widened to
 * the first and last second of their days.
 */
package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Date range filter: start not after end, end at most one month after start, whole days. */
@RunWith(RobolectricTestRunner.class)
public class DateRangeFragmentTest {

    /**
     * month0 is zero-based, as DatePickerDialog.updateDate expects, so 2 means March. The positive
     * button hands the date to the fragment, and idling runs whatever that posts.
     */
    private static void pick(Activity activity, int layoutId, int year, int month0, int day) {
        activity.findViewById(layoutId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void wholeDayRangeRules() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class);
        intent.putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, DateRangeFragment.class.getName());
        intent.putExtra("choose_type", false);
        Activity activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // March 10 to March 1 puts the start after the end.
        pick(activity, R.id.layout_start, 2024, 2, 10);
        pick(activity, R.id.layout_end, 2024, 2, 1);
        AlarmTestSupport.titleButton(activity, R.string.common_txt_confirm).performClick();
        assertEquals(activity.getString(R.string.module_starttime_cannot_after_endtime), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // March 1 to April 2 runs one day past a month and gets the thirty-day message.
        pick(activity, R.id.layout_start, 2024, 2, 1);
        pick(activity, R.id.layout_end, 2024, 3, 2);
        AlarmTestSupport.titleButton(activity, R.string.common_txt_confirm).performClick();
        assertEquals(activity.getString(R.string.module_query_time_cannot_more_thirty_day), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Only the end is picked again; the March 1 start is kept. April 1 is accepted, so an end
        // on the same day of the following month is within the limit.
        pick(activity, R.id.layout_end, 2024, 3, 1);
        AlarmTestSupport.titleButton(activity, R.string.common_txt_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The start comes back at 00:00:00 and the end at 23:59:59 of their picked days, so the
        // range covers whole days.
        assertEquals("2024-03-01 00:00:00", DateUtils.format((Date) result.getSerializableExtra("START_TIME"), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-04-01 23:59:59", DateUtils.format((Date) result.getSerializableExtra("END_TIME"), "yyyy-MM-dd HH:mm:ss"));
    }
}
