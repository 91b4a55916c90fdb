/*
 * Renders alarm records as list rows that show a place, a severity badge, a time, a description, a
 * category line and a handling status, and forwards taps on each row's handle area to an
 * AlarmClickListener. Data arrives through replaceItems, which copies the records into the
 * adapter's own list and redraws. onCreateViewHolder inflates a row and caches its views, then
 * onBindViewHolder fills them through bindItem and wires the tap through bindClick. Numeric
 * levels, statuses and alarm code strings are turned into localized text and colors taken from
 * resources.
 */
package com.belvilor.smartpark.ui.module.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.core.app.api.record.AlarmRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 告警列表适配器
 */
public class AlarmReportAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 内容项
     */
    private List<AlarmRecord> items = new ArrayList<>();

    /**
     * Receives the record of a tapped row. It stays null until setListener is called, and until
     * then taps are ignored.
     */
    private AlarmClickListener listener;

    public AlarmReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     *
     * @param items
     */
    public void replaceItems(List<AlarmRecord> items) {
        // Clearing first makes this a full replacement of the rows. A null or empty argument
        // leaves an empty list.
        this.items.clear();

        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        // The cast relies on onCreateViewHolder returning only AlarmViewHolder instances.
        AlarmViewHolder viewHolder = (AlarmViewHolder) holder;
        bindItem(viewHolder, position);
        bindClick(viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_alarm_report_list_item, parent, false);
        return new AlarmViewHolder(view);
    }

    /**
     * @param holder
     * @param position
     */
    private void bindItem(AlarmViewHolder holder, int position) {
        // Collects the category line for descriptionView: a fixed label, then the R.string.empty
        // text, then the name of the matched alarm code if there is one.
        StringBuilder sb = new StringBuilder();
        AlarmRecord instance = items.get(position);
        // The device name is preferred. Only when StringUtils.isEmpty reports it empty does the
        // row fall back to the alarm location text.
        if (StringUtils.isEmpty(instance.getDevName())){
            holder.addressView.setText(instance.getAlarmLocation());
        } else {
            holder.addressView.setText(instance.getDevName());
        }

        // Levels 1, 2 and 3 each get their own label, text color and background. Any other value,
        // such as 0 or 7, falls through to the level-four label and colors.
        if (instance.getAlarmLevel() == 1) {
            holder.levelView.setText(context.getString(R.string.home_mine_center_level_one));
            holder.levelView.setTextColor(context.getResources().getColor(R.color.color_FB0505));
            holder.levelView.setBackgroundColor(context.getResources().getColor(R.color.color_FFCFD3));
        } else if (instance.getAlarmLevel() == 2) {
            holder.levelView.setText(context.getString(R.string.home_mine_center_level_two));
            holder.levelView.setTextColor(context.getResources().getColor(R.color.color_F56C6C));
            holder.levelView.setBackgroundColor(context.getResources().getColor(R.color.color_FAE2E4));
        } else if (instance.getAlarmLevel() == 3) {
            holder.levelView.setText(context.getString(R.string.home_mine_center_level_three));
            holder.levelView.setTextColor(context.getResources().getColor(R.color.color_FB9605));
            holder.levelView.setBackgroundColor(context.getResources().getColor(R.color.color_FFDFCF));
        } else {
            holder.levelView.setText(context.getString(R.string.home_mine_center_level_four));
            holder.levelView.setTextColor(context.getResources().getColor(R.color.color_72BFFA));
            holder.levelView.setBackgroundColor(context.getResources().getColor(R.color.color_CFF0FF));
        }
        holder.timeView.setText(instance.getCreateTime());
        holder.detailView.setText(instance.getAlarmDescription());
        sb.append(context.getString(R.string.home_mine_center_alarm_big_type));
        sb.append(context.getString(R.string.empty));
        // Each branch compares the code with equals against a different literal, so at most one
        // type name is appended. An unknown code leaves the line as just the label.
        if (!StringUtils.isEmpty(instance.getAlarmCode())) {
            if (instance.getAlarmCode().equals("ALARM_DEVICE_FAULT")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_one));
            }
            if (instance.getAlarmCode().equals("ALARM_PARKING")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_two));
            }
            if (instance.getAlarmCode().equals("ALARM_OTHER")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_three));
            }
            if (instance.getAlarmCode().equals("ALARM_VEHICLE_INTRUSION")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_four));
            }
            if (instance.getAlarmCode().equals("ALARM_PEOPLE_INTRUSION")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_five));
            }
            if (instance.getAlarmCode().equals("ALARM_VEHICLE_BLACK_ROSTER")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_six));
            }
            if (instance.getAlarmCode().equals("ALARM_PEOPLE_BLACK_ROSTER")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_seven));
            }
            if (instance.getAlarmCode().equals("ALARM_PEOPLE_WHITE_ROSTER")) {
                sb.append(context.getString(R.string.home_mine_center_alarm_type_eight));
            }
        }
        holder.descriptionView.setText(sb);
        // Statuses 1 to 4 each set a label and a text color. Other values set nothing on
        // statusView.
        if (instance.getStatus() == 1) {
            holder.statusView.setText(context.getString(R.string.alarm_report_alarm_status_one));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_FB0505));
        } else if (instance.getStatus() == 2) {
            holder.statusView.setText(context.getString(R.string.alarm_report_alarm_status_two));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_4CB4F9));
        } else if (instance.getStatus() == 3) {
            holder.statusView.setText(context.getString(R.string.alarm_report_alarm_status_three));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_808080));
        } else if (instance.getStatus() == 4) {
            holder.statusView.setText(context.getString(R.string.alarm_report_alarm_status_four));
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color_67C23A));
        }
    }

    protected void bindClick(AlarmViewHolder holder, int position) {
        // Only the handle layout listens for taps. The record is looked up by the position
        // captured when the row was bound.
        holder.handleLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAlarmClick(items.get(position));
            }
        });
    }

    public void setListener(AlarmClickListener listener) {
        this.listener = listener;
    }

    /**
     * @category 点击事件
     */
    public interface AlarmClickListener {
        /**
         * 选中某一个告警
         *
         * @param item
         */
        void onAlarmClick(AlarmRecord item);
    }

    /**
     * @category 列表item内容
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout handleLayout;
        private TextView descriptionView;
        private TextView addressView;
        private TextView levelView;
        private TextView timeView;
        private TextView detailView;
        private TextView statusView;

        /**
         * Each view is looked up once here, so every later bind only sets text and colors.
         */
        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);

            handleLayout = (LinearLayout) itemView.findViewById(R.id.ll_alarm_handle_layout);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_alarm_report_item_description);
            addressView = (TextView) itemView.findViewById(R.id.tv_alarm_report_item_address);
            levelView = (TextView) itemView.findViewById(R.id.tv_alarm_report_item_level);
            timeView = (TextView) itemView.findViewById(R.id.tv_alarm_report_item_time);
            detailView = (TextView) itemView.findViewById(R.id.tv_alarm_report_item_desc);
            statusView = (TextView) itemView.findViewById(R.id.tv_alarm_report_item_status);
        }
    }
}
