/*
 * Lets the user pick a start and end time for a query and returns both as Date extras under
 * START_TIME_KEY and END_TIME_KEY. CHOOSE_TYPE_KEY picks the mode. With time, a TimePicker sets
 * full timestamps; without, day-only dialogs snap the start to 00:00:00 and the end to 23:59:59.
 * The confirm action requires the start not to be after the end and the end to fall within one
 * calendar month of the start, then sets RESULT_OK and finishes.
 */
package com.belvilor.smartpark.alarm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.dialog.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

import lib.widget.picker.TimePicker;

/**
 * 查询（任意）时间段选择
 */
public class DateRangeFragment extends LoadableFragment implements View.OnClickListener {
    public static final String START_TIME_KEY = "START_TIME";
    public static final String END_TIME_KEY = "END_TIME";
    public static final String CHOOSE_TYPE_KEY = "choose_type";

    /**
     * Read from CHOOSE_TYPE_KEY in onIntentReceived; true when the extra is absent.
     */
    private boolean withTime;

    private TextView startLabel;
    private TextView endLabel;

    private Date startDate;
    private Date endDate;

    private Activity hostActivity;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_date_choose;
    }


    @Override
    public int getTitleRes() {
        return R.string.common_text_select_time;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        withTime = intent.getBooleanExtra(CHOOSE_TYPE_KEY, true);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        hostActivity = getActivity();
        startLabel = view.findViewById(R.id.tv_start_time);
        endLabel = view.findViewById(R.id.tv_end_time);
        // Both default to the current time, with the start created first, so confirming without
        // picking anything passes both checks.
        startDate = new Date();
        endDate = new Date();

        view.findViewById(R.id.layout_start)
                .setOnClickListener(this);
        view.findViewById(R.id.layout_end)
                .setOnClickListener(this);

    }

    @Override
    public SparseArray<View.OnClickListener> getRightClickListeners() {
        SparseArray<View.OnClickListener> listeners = super.getRightClickListeners();

        listeners.put(R.string.common_txt_confirm, view -> {
            long currentTime = System.currentTimeMillis();
            long start = startDate.getTime();
            long end = endDate.getTime();
            // Equal start and end are accepted.
            if (start > end) {
                ToastUtils.showToastRes(hostActivity, R.string.module_starttime_cannot_after_endtime);
                return;
            }

            // The limit is one calendar month after the start rather than a fixed day count;
            // adding a month to the 31st lands on the last day of a shorter month.
            Calendar thirtyDayAgo = Calendar.getInstance();
            thirtyDayAgo.setTime(startDate);
            thirtyDayAgo.add(Calendar.MONTH, 1);
            // In day mode the bound moves to 23:59:59. A start on the 10th at 00:00:00 then allows
            // an end at 23:59:59 on the 10th of the next month, which is what the end picker
            // produces.
            if (!withTime) {
                thirtyDayAgo.set(Calendar.HOUR_OF_DAY, 23);
                thirtyDayAgo.set(Calendar.MINUTE, 59);
                thirtyDayAgo.set(Calendar.SECOND, 59);
            }
            // Only an end strictly after the bound is rejected.
            if (thirtyDayAgo.getTime().getTime() < end) {
                ToastUtils.showToastRes(hostActivity, R.string.module_query_time_cannot_more_thirty_day);
                return;
            }

            Intent data = new Intent();
            // Date is Serializable, so these go in as Serializable extras.
            data.putExtra(START_TIME_KEY, startDate);
            data.putExtra(END_TIME_KEY, endDate);
            hostActivity.setResult(Activity.RESULT_OK, data);
            hostActivity.finish();

        });

        return listeners;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_start) {
            if (withTime) {
                // The TimePicker result replaces the date wholesale, and the label shows seconds.
                showDatePicker(startDate, (date, dateView) -> {
                    startDate = date;
                    startLabel.setText(DateUtils.format(startDate, "yyyy-MM-dd HH:mm:ss"));
                });
            } else {
                showStartPicker();
            }
        } else if (v.getId() == R.id.layout_end) {
            if (withTime) {
                showDatePicker(endDate, (date, dateView) -> {
                    endDate = date;
                    endLabel.setText(DateUtils.format(endDate, "yyyy-MM-dd HH:mm:ss"));
                });
            } else {
                showEndPicker();
            }
        }
    }

    /**
     * 开始日期选择(需要精确到天，点击时间取00：00：00)
     */
    private void showStartPicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        // The dialog opens on today's date, not on the currently stored start.
        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(hostActivity, 3,
                (datePicker, i, i1, i2) -> {

                    //更新日期
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(startDate);
                    // The picker's month is zero-based, matching Calendar.set, so it passes
                    // through unchanged; the clock fields are then forced to the start of the day.
                    calendar.set(i, i1, i2);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    startDate = calendar.getTime();
                    startLabel.setText(DateUtils.format(startDate, "yyyy-MM-dd"));
                }, year, month, day);

        //  点击是否取消
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * 结束日期选择(需要采用到天，点击时间取23：59：59)
     */
    private void showEndPicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(hostActivity, 3,
                (datePicker, i, i1, i2) -> {
                    //更新日期
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(endDate);
                    // Same as the start picker, but the clock is forced to 23:59:59 so the whole
                    // chosen day is included.
                    calendar.set(i, i1, i2);
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    endDate = calendar.getTime();
                    endLabel.setText(DateUtils.format(endDate, "yyyy-MM-dd"));
                }, year, month, day);

        //  点击是否取消
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    private void showDatePicker(Date initialDate, TimePicker.OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the passed date, and the listener receives the chosen date.
        calendar.setTime(initialDate);

        TimePicker picker =
                new TimePicker.Builder(hostActivity, listener).build();
        picker.setDate(calendar);
        picker.show();
    }
}
