/*
 * Checks the attendance statistics screen against the class's server, using admin's punch data.
 * The range is picked with two date dialogs, the query is run and the totals are read. The late
 * list is then opened and its RecyclerView is laid out by hand so its one row can be read. All
 * dates are counted back from today, so the data's days always fall inside the picked range.
 */
package com.belvilor.smartpark.attendance.ui;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsTheTotalsOfARangeAndTheLateDays() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        Intent intent = new Intent().putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, AttendanceStatisticsFragment.class.getName());
        PlaceHolderActivity activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // admin punched in on D-1, D-2 (late 12 min, left 20 min early) and D-4 (no clock-out).
        pick(activity, R.id.tv_statistics_start, LocalDate.now().minusDays(4));
        // The range D-4 to D-1 holds all three punched days.
        pick(activity, R.id.tv_statistics_end, LocalDate.now().minusDays(1));
        TextView duty = activity.findViewById(R.id.tv_statistics_duty);
        activity.findViewById(R.id.tv_statistics_query).performClick();
        // The totals come from the server's answer, so the duty text is awaited; the three counted
        // days are D-1, D-2 and D-4.
        AppLogin.await(() -> "出勤 3 天".equals(duty.getText().toString()));
        // Only D-2 is late and leaves early; the minute totals are shown with one decimal place.
        assertEquals("迟到 1 次\n共 12.0 分钟", text(activity, R.id.tv_statistics_late));
        assertEquals("早退 1 次\n共 20.0 分钟", text(activity, R.id.tv_statistics_early));

        activity.findViewById(R.id.tv_statistics_late).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_statistics_list);
        // Robolectric runs no layout pass here on its own, so measure and layout give the list a
        // size; without them findViewHolderForAdapterPosition would have no bound holder and would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1200);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(LocalDate.now().minusDays(2).toString(),
                ((TextView) row.findViewById(R.id.adapter_attendance_date)).getText().toString().substring(0, 10));
        assertEquals("09:12:00", ((TextView) row.findViewById(R.id.adapter_attendance_time)).getText().toString());
        assertEquals("迟到12 分钟", ((TextView) row.findViewById(R.id.adapter_attendance_tip)).getText().toString());
    }

    private static void pick(PlaceHolderActivity activity, int id, LocalDate day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run from 1 to 12 and the dialog's from 0 to 11, hence the minus one.
        // The assert that follows checks that the field shows the picked day in ISO form.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(day.toString(), text(activity, id));
    }

    private static String text(PlaceHolderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
