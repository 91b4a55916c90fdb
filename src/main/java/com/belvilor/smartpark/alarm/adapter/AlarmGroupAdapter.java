/*
 * Lists alarm groups and highlights the one at selectedPosition through the name view's selected
 * state. setData copies the list and resets the selection to the first group, while
 * setSelectedPosition moves it and redraws every row. A click reports the group at the holder's
 * current adapter position to the listener. The adapter does not change the selection on click, so
 * the highlight moves only when setSelectedPosition is called.
 */
package com.belvilor.smartpark.alarm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import app.alarm.setting.AlarmGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警分组（横向一行），点击切换分组，选中项高亮
 */
public class AlarmGroupAdapter extends RecyclerView.Adapter<AlarmGroupAdapter.GroupHolder> {

    public interface OnGroupClickListener {
        void onGroupClick(AlarmGroup group, int position);
    }

    private final Context context;

    private final List<AlarmGroup> groups = new ArrayList<>();

    /**
     * Not checked against the list size; a position outside the list highlights no row.
     */
    private int selectedPosition = 0;

    private OnGroupClickListener listener;

    public AlarmGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * 新数据默认选中第一组
     */
    public void setData(List<AlarmGroup> data) {
        groups.clear();
        if (data != null) {
            // The entries are copied into this adapter's own list, so later adds or removes on the
            // caller's list show only after setData is called again.
            groups.addAll(data);
        }
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_alarm_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        final AlarmGroup group = groups.get(position);
        holder.name.setText(group.getGroupName());
        holder.name.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The current adapter position is used rather than the bound one, so the click still
            // matches its row after the list shifts; NO_POSITION during a pending update is
            // ignored.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onGroupClick(groups.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;

        GroupHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_alarm_group_name);
        }
    }
}
