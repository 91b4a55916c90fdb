package com.belvilor.smartpark.ui.module.record.rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TimePicker;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.ui.module.device.GroupListRecordRotationView;
import com.belvilor.smartpark.ui.module.record.RecordTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import standin.StandInServerRule;

/** Record rotation setup: the span's checks, the camera choice, online cameras handed back. */
@RunWith(RobolectricTestRunner.class)
public class RecordRotationFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Set by the test before any call of pick or confirm, since both look their views up in it.
     */
    private PlaceHolderActivity activity;

    /** Picks a day (days from today) and time in the picker that the start or end row opens. */
    private void pick(int rowId, int days, int hour, int minute) {
        // The click opens the picker dialog, and getLatestDialog then returns it as the newest
        // dialog.
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's own layout is the first child of its content frame; its children are taken
        // by position: 0 is the date picker, 1 the time picker, and 2 the button that accepts the
        // choice.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Days count from the current date of the device clock, so -1 is yesterday and 1 is
        // tomorrow at whatever hour and minute are set below.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) content.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) content.getChildAt(1)).setHour(hour);
        ((TimePicker) content.getChildAt(1)).setMinute(minute);
        content.getChildAt(2).performClick();
    }

    private String confirm() {
        ViewGroup buttons = activity.findViewById(R.id.oper_btn_layout);
        // The confirm button is taken as the last child of the button row.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // If a confirm shows no toast, this still returns the text of the last toast shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void spanIsCheckedAndOnlyOnlineChosenCamerasReturn() throws Exception {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        activity = RecordTestSupport.open(RecordRotationFragment.class, new Intent());

        // Nothing has been picked yet, so the check on the span's minimum length is the one that
        // fails.
        assertEquals("轮巡时间不能小于30秒", confirm());
        pick(R.id.fragment_record_rotation_lin_end, 1, 8, 0);
        // The end is tomorrow at 08:00, which is later than the current time.
        assertEquals("轮巡结束时间不得超过当前时间", confirm());
        pick(R.id.fragment_record_rotation_lin_start, -1, 9, 0);
        pick(R.id.fragment_record_rotation_lin_end, -1, 8, 0);
        // Start yesterday 09:00 and end yesterday 08:00 puts the end one hour before the start.
        assertEquals("轮巡结束时间应该晚于开始时间", confirm());
        pick(R.id.fragment_record_rotation_lin_start, -3, 8, 0);
        // Start three days back at 08:00 against an end of yesterday 08:00 gives 48 hours.
        assertEquals("轮巡时间不能超过24小时", confirm());
        pick(R.id.fragment_record_rotation_lin_start, -1, 7, 0);
        // Yesterday 07:00 to 08:00 is 3600 seconds, so every time check passes and only the camera
        // choice is missing.
        assertEquals("请选择所需要的轮巡设备", confirm());

        // tick both groups of the tree: four cameras, one of them (cam-003) offline
        GroupListRecordRotationView groups = activity.findViewById(R.id.view_group_list);
        ListView list = groups.getListView();
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // getView with no convert view builds a fresh row bound to group i, so its button can
            // be clicked without the list being laid out.
            View row = list.getAdapter().getView(i, null, list);
            row.findViewById(R.id.btn_detail).performClick();
        }
        confirm();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(0, shadowOf(activity).getResultCode());
        // cam-003 was ticked with its group but is offline, and it is left out of the returned
        // ids.
        assertEquals(Arrays.asList("cam-001", "cam-002", "cam-004"),
                result.getStringArrayListExtra(RecordRotationFragment.EXTRA_ROTATION_KEY));
        // yesterday gives seconds, hence the factor of 1000 against Date's milliseconds; start and
        // end come back as the two times picked last.
        assertEquals(RecordTestSupport.yesterday(7, 0) * 1000, ((Date) result.getSerializableExtra("start")).getTime());
        assertEquals(RecordTestSupport.yesterday(8, 0) * 1000, ((Date) result.getSerializableExtra("end")).getTime());
    }
}
