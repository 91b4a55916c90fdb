/*
 * Checks the my-attendance page. It opens on today and loads the work schedule from the class's
 * server. It must then show the punch details of a picked past day, mark a missing clock-out,
 * refuse a future day, and not fail when an answer comes after the page is destroyed. pick
 * confirms a date in the dialog and then idles the main looper; choose does the same without
 * idling, so nothing posted by the choice runs before the page is torn down.
 */
package com.belvilor.smartpark.attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class MyAttendanceFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsAPickedDaysRecordAndRefusesAFutureDay() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        Intent intent = new Intent().putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, MyAttendanceFragment.class.getName());
        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end.
        ActivityController<PlaceHolderActivity> controller = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup();
        PlaceHolderActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        TextView date = activity.findViewById(R.id.staff_attendance_tv_date);
        assertEquals(LocalDate.now().toString(), date.getText().toString());
        TextView workTime = activity.findViewById(R.id.staff_attendance_tv_start_work_morning);
        // The scheduled start time comes from the server, so it is awaited rather than read at
        // once.
        AppLogin.await(() -> "09:00:00".equals(workTime.getText().toString()));

        // Two days ago admin came in at 09:12 and left at 17:40.
        LocalDate day = LocalDate.now().minusDays(2);
        pick(activity, day);
        TextView late = activity.findViewById(R.id.tv_late_start_work);
        // The late marker is awaited first; the fields that follow are read only after it has
        // become visible.
        AppLogin.await(() -> late.getVisibility() == View.VISIBLE);
        assertEquals(day.toString(), date.getText().toString());
        assertEquals("迟到 12 分钟", late.getText().toString());
        assertEquals("09:12:00", text(activity, R.id.staff_attendance_tv_punch_time_morning));
        assertEquals("早退 20 分钟", text(activity, R.id.tv_early_end_work));
        assertEquals("17:40:00", text(activity, R.id.staff_attendance_tv_punch_time_afternoon));
        assertEquals("18:00:00", text(activity, R.id.staff_attendance_tv_end_work_afternoon));
        // the punch photo is the served picture, not the error image
        ImageView photo = activity.findViewById(R.id.staff_attendance_iv_punch_time_morning);
        // Waits for a drawable other than the error shape. getCreatedFromResId returns -1 for a
        // drawable that was not built from a resource, which the next line uses to confirm the
        // loaded picture was set.
        AppLogin.await(() -> photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.shape_bg_image_and_video);
        assertEquals(-1, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // Four days ago there is no clock-out.
        pick(activity, LocalDate.now().minusDays(4));
        TextView absent = activity.findViewById(R.id.tv_absence_end_work);
        AppLogin.await(() -> absent.getVisibility() == View.VISIBLE);
        // D-4 has a clock-in but no clock-out, so the missing clock-out marker must appear.
        assertEquals("下班缺卡", absent.getText().toString());

        // Tomorrow is refused and the shown day stays.
        pick(activity, LocalDate.now().plusDays(1));
        assertEquals("不能选择今天以后的日期", ShadowToast.getTextOfLatestToast());
        // The refused day leaves D-4, the last accepted pick, on screen.
        assertEquals(LocalDate.now().minusDays(4).toString(), date.getText().toString());

        // A late day picked and the page left before its answer: the answer finds no page and is dropped.
        choose(activity, day);
        // The page is destroyed before the main looper runs anything the choice posted. The wait
        // then lets 1.5 seconds of wall time pass, so a late answer arrives while no page exists;
        // the test passes if nothing throws.
        controller.pause().stop().destroy();
        long until = System.currentTimeMillis() + 1500;
        AppLogin.await(() -> System.currentTimeMillis() >= until);
    }

    private static void pick(PlaceHolderActivity activity, LocalDate day) {
        choose(activity, day);
        ShadowLooper.idleMainLooper();
    }

    private static void choose(PlaceHolderActivity activity, LocalDate day) {
        activity.findViewById(R.id.staff_attendance_ll_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month minus one, because the dialog's months are zero-based.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(PlaceHolderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
