/*
 * Shows the alarm types of one group as toggle cells and keeps the selection in each AlarmType's
 * own selected flag. A click flips that flag, redraws that one cell and then notifies the
 * listener. getSelectedTypes collects the codes of the selected entries, and getGroupType maps the
 * group of the first entry. The two together form the query condition.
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
import com.belvilor.smartpark.alarm.type.AlarmTypeManager;

import app.alarm.setting.AlarmType;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个分组下的告警类型（网格），点击选中或取消，选中的类型作为查询条件
 */
public class AlarmSingleAdapter extends RecyclerView.Adapter<AlarmSingleAdapter.TypeHolder> {

    public interface OnItemClickListener {
        void onItemClick(AlarmType type, int position);
    }

    private final Context context;

    private final List<AlarmType> types = new ArrayList<>();

    private OnItemClickListener listener;

    public AlarmSingleAdapter(Context context) {
        this.context = context;
    }

    /**
     * 新的类型列表，全部未选
     */
    public void setData(List<AlarmType> data) {
        types.clear();
        if (data != null) {
            types.addAll(data);
        }
        // Clears the flags on the passed-in objects themselves, since the list holds those same
        // instances.
        reset();
        notifyDataSetChanged();
    }

    /**
     * 取消全部选择（由调用方刷新）
     */
    public void reset() {
        // No redraw happens here; setData calls notifyDataSetChanged right after it.
        for (AlarmType type : types) {
            type.setSelected(false);
        }
    }

    /**
     * 选中的告警类型编码
     */
    public List<String> getSelectedTypes() {
        List<String> selected = new ArrayList<>();
        for (AlarmType type : types) {
            if (type.isSelected()) {
                // Codes are collected in list order; with nothing selected the result is an empty
                // list, not null.
                selected.add(type.getAlarmType());
            }
        }
        return selected;
    }

    /**
     * 这些类型所属分组的分组类型；没有类型时为0（不按分组过滤）
     */
    public int getGroupType() {
        // The group is taken from the first type alone; for an empty list the result is 0.
        return types.isEmpty() ? 0 : AlarmTypeManager.toGroupType(types.get(0).getAlarmGroup());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.item_alarm_single_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        AlarmType type = types.get(position);
        holder.name.setText(type.getAlarmName());
        holder.name.setSelected(type.isSelected());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // A click during a pending update, when the position is NO_POSITION, is ignored.
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            AlarmType clicked = types.get(pos);
            // The flag is flipped before the listener runs, so onItemClick already sees the new
            // state.
            clicked.setSelected(!clicked.isSelected());
            notifyItemChanged(pos);
            if (listener != null) {
                listener.onItemClick(clicked, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TypeHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_alarm_type_name);
        }
    }
}
