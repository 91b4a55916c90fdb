/*
 * Shows attendance totals for a date range, plus a detail list for whichever total was tapped,
 * with AlarmStatistics as the data source and this fragment as its callback. onViewCreated binds
 * the views, sets the range from the first of the current month to today, and runs load. load
 * shows a progress indicator and passes the two date texts to statistics. onLoadFinished rewrites
 * the six total labels and redraws the current detail type. The date texts are the only record of
 * the range: pickers write into them and the query button rereads them.
 */
package com.belvilor.smartpark.attendance.ui;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.alarm.stats.AlarmStatistics;
import com.belvilor.smartpark.attendance.ui.adapter.AttendanceStatisticsAdapter;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.ui.module.alarms.callback.AlarmPageCallback;
import com.belvilor.smartpark.utils.DateUtils;

import app.attendance.summary.AttendanceDaySummary;

import java.util.Calendar;
import java.util.List;

/**
 * 考勤统计：所选日期范围内的出勤、日均工时、迟到、早退、缺卡的合计与明细
 */
public class AttendanceStatisticsFragment extends LoadableFragment implements AlarmPageCallback {

    /** 明细类型，与AttendanceStatisticsAdapter的显示类型一致：2工时，3迟到，4早退，其余按出勤日期显示 */
    private static final int TYPE_DUTY = 1;
    private static final int TYPE_HOURS = 2;
    private static final int TYPE_LATE = 3;
    private static final int TYPE_EARLY = 4;
    private static final int TYPE_GO_ABSENCE = 5;
    private static final int TYPE_OFF_ABSENCE = 6;

    private TextView startText, endText;
    private TextView dutyText, hoursText, lateText, earlyText, goAbsenceText, offAbsenceText;
    private RecyclerView recyclerView;

    private AlarmStatistics statistics;
    /**
     * Kept across queries, so a new result redraws the list the user last chose instead of going
     * back to attendance days.
     */
    private int displayType = TYPE_DUTY;

    @Override
    public int getTitleRes() {
        return R.string.attendance_statistics_title;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_attendance_statistics;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        startText = view.findViewById(R.id.tv_statistics_start);
        endText = view.findViewById(R.id.tv_statistics_end);
        dutyText = view.findViewById(R.id.tv_statistics_duty);
        hoursText = view.findViewById(R.id.tv_statistics_hours);
        lateText = view.findViewById(R.id.tv_statistics_late);
        earlyText = view.findViewById(R.id.tv_statistics_early);
        goAbsenceText = view.findViewById(R.id.tv_statistics_go_absence);
        offAbsenceText = view.findViewById(R.id.tv_statistics_off_absence);
        recyclerView = view.findViewById(R.id.rv_statistics_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The fragment itself is the callback, so onLoadFinished receives the result of every
        // statistics.load call.
        statistics = new AlarmStatistics(getActivity(), this);

        // 默认统计本月1日至今天
        Calendar calendar = Calendar.getInstance();
        // End is set before DAY_OF_MONTH changes, so it keeps today; on the 17th the range becomes
        // the 1st to the 17th of the same month.
        endText.setText(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startText.setText(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));

        // Pickers only rewrite the text; nothing is queried until the query button calls load.
        startText.setOnClickListener(v -> pickDate(startText));
        endText.setOnClickListener(v -> pickDate(endText));
        view.findViewById(R.id.tv_statistics_query).setOnClickListener(v -> load());
        dutyText.setOnClickListener(v -> showList(TYPE_DUTY));
        hoursText.setOnClickListener(v -> showList(TYPE_HOURS));
        lateText.setOnClickListener(v -> showList(TYPE_LATE));
        earlyText.setOnClickListener(v -> showList(TYPE_EARLY));
        goAbsenceText.setOnClickListener(v -> showList(TYPE_GO_ABSENCE));
        offAbsenceText.setOnClickListener(v -> showList(TYPE_OFF_ABSENCE));
        // Runs the first query with the default range as soon as the views are set up.
        load();
    }

    private void load() {
        showLoadingById(R.string.common_requesting);
        statistics.load(startText.getText().toString(), endText.getText().toString());
    }

    @Override
    public void onLoadFinished(boolean success) {
        // Runs for success and failure alike, so the labels are redrawn from whatever lists
        // statistics holds after the call.
        hideProgress();
        dutyText.setText(getString(R.string.attendance_statistics_duty_total, statistics.getRecords().size()));
        hoursText.setText(getString(R.string.attendance_statistics_hours_total, String.valueOf(statistics.getDailyAverage())));
        // Late and early labels take two arguments: the number of items in the list and that
        // list's total as text.
        lateText.setText(getString(R.string.attendance_statistics_late_total, statistics.getFirstItems().size(),
                String.valueOf(statistics.getFirstTotal())));
        earlyText.setText(getString(R.string.attendance_statistics_early_total, statistics.getSecondItems().size(),
                String.valueOf(statistics.getSecondTotal())));
        goAbsenceText.setText(getString(R.string.attendance_statistics_go_absence_total, statistics.getThirdItems().size()));
        offAbsenceText.setText(getString(R.string.attendance_statistics_off_absence_total, statistics.getFourthItems().size()));
        showList(displayType);
    }

    /**
     * Records the type first so a later onLoadFinished redraws the same list; any type outside 2
     * to 6 falls to the default case and shows the attendance records.
     */
    private void showList(int type) {
        displayType = type;
        List<AttendanceDaySummary> items;
        switch (type) {
            case TYPE_HOURS:
                items = statistics.getDailyAverages();
                break;
            case TYPE_LATE:
                items = statistics.getFirstItems();
                break;
            case TYPE_EARLY:
                items = statistics.getSecondItems();
                break;
            case TYPE_GO_ABSENCE:
                items = statistics.getThirdItems();
                break;
            case TYPE_OFF_ABSENCE:
                items = statistics.getFourthItems();
                break;
            default:
                items = statistics.getRecords();
                break;
        }
        // A new adapter is built on each call with the same type, so the rows use the matching
        // display type; tapping the late label passes 3 with the first-items list.
        AttendanceStatisticsAdapter adapter = new AttendanceStatisticsAdapter(getActivity(), type);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    private void pickDate(final TextView dateText) {
        Calendar calendar = Calendar.getInstance();
        // Starts the picker at the date already in the text, which DateUtils.parse reads with the
        // same yyyy-MM-dd pattern the text is written in.
        calendar.setTime(DateUtils.parse("yyyy-MM-dd", dateText.getText().toString()));
        new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            // The dialog gives a zero-based month, the same convention Calendar.set uses, so it
            // passes through unchanged.
            calendar.set(year, month, day);
            dateText.setText(DateUtils.format(calendar.getTime(), "yyyy-MM-dd"));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
