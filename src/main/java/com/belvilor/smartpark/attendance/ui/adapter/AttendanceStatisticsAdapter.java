/*
 * Lists daily attendance summaries in a RecyclerView, with the row text chosen by the displayType
 * fixed at construction. setItems copies the given list into the adapter's own list and redraws
 * every row. onCreateViewHolder inflates one row layout into an ItemViewHolder, and
 * onBindViewHolder fills it from the summary at that position. Type 2 shows duty days with average
 * work hours, type 3 shows late days with clock-in time and late minutes, type 4 shows early-leave
 * days with clock-out time and early minutes, and any other type shows just the duty day.
 */
package com.belvilor.smartpark.attendance.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.summary.AttendanceDaySummary;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计Adapter
 */
public class AttendanceStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The adapter's own list: setItems replaces its contents rather than the reference, so a list
     * passed in can change later without affecting what is shown until setItems is called again.
     */
    private List<AttendanceDaySummary> items = new ArrayList<AttendanceDaySummary>();
    private int displayType;

    public AttendanceStatisticsAdapter(Context context, int displayType) {
        this.context = context;
        this.displayType = displayType;
    }

    public void setItems(List<AttendanceDaySummary> items) {
        // A null argument leaves the list empty, which shows no rows.
        this.items.clear();

        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates an ItemViewHolder for every viewType.
        ItemViewHolder h = (ItemViewHolder) holder;
        bindItemText(h, position);
        bindItemExtra(h, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_adapter_attendance, parent, false);
        ItemViewHolder holder = new ItemViewHolder(root);
        return holder;
    }

    // 绑定基本信息
    private void bindItemText(ItemViewHolder holder, int position) {
        AttendanceDaySummary staffAttendance = items.get(position);

        // 根据显示类型改变样式
        if (displayType == 2) {
            String week = context.getString(R.string.attendance_statistics_week_number,
                    DateUtils.getWeekName(context, staffAttendance.getDayWeek()));
            // The date field comes first, followed directly by the weekday label formatted through
            // the week-number string.
            holder.dateText.setText(StringUtils.concat(new String[] {staffAttendance.getDutyDay(), week}));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(
              context.getString(R.string.attendance_statistics_hour_number, String.valueOf(staffAttendance.getAverageWorkHour())));
            holder.tipText.setVisibility(View.GONE);
        } else if (displayType == 3) {
            String week = context.getString(R.string.attendance_statistics_week_number,
                    DateUtils.getWeekName(context, staffAttendance.getDayWeek()));
            holder.dateText.setText(StringUtils.concat(new String[] {staffAttendance.getLateDay(), week}));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(staffAttendance.getClockInTime());
            holder.tipText.setVisibility(View.VISIBLE);
            // The tip joins the late label with the minute count from getLateTime, formatted
            // through the minute-number string; type 4 builds the early tip the same way from
            // getLeaveEarlyTime.
            String tip = StringUtils.concat(new String[] {context.getString(R.string.attendance_statistics_late),
                    context.getString(R.string.attendance_statistics_minute_number, String.valueOf(staffAttendance.getLateTime()))});
            holder.tipText.setText(tip);
        } else if (displayType == 4) {
            String week = context.getString(R.string.attendance_statistics_week_number,
                    DateUtils.getWeekName(context, staffAttendance.getDayWeek()));
            holder.dateText.setText(StringUtils.concat(new String[] {staffAttendance.getLeaveEarlyDay(), week}));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(staffAttendance.getClockOutTime());
            holder.tipText.setVisibility(View.VISIBLE);
            String tip = StringUtils.concat(new String[] {context.getString(R.string.attendance_statistics_early),
                    context.getString(R.string.attendance_statistics_minute_number, String.valueOf(staffAttendance.getLeaveEarlyTime()))});
            holder.tipText.setText(tip);
        } else {
            String week = context.getString(R.string.attendance_statistics_week_number,
                    DateUtils.getWeekName(context, staffAttendance.getDayWeek()));
            holder.dateText.setText(StringUtils.concat(new String[] {staffAttendance.getDutyDay(), week}));
            holder.timeText.setVisibility(View.GONE);
            holder.tipText.setVisibility(View.GONE);
        }


    }

    private void bindItemExtra(ItemViewHolder holder, int position) {}

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, timeText, tipText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The three text views are looked up once per holder, so binding a recycled row needs
            // no further view searches.
            dateText = (TextView) itemView.findViewById(R.id.adapter_attendance_date);
            timeText = (TextView) itemView.findViewById(R.id.adapter_attendance_time);
            tipText = (TextView) itemView.findViewById(R.id.adapter_attendance_tip);
        }
    }

}
