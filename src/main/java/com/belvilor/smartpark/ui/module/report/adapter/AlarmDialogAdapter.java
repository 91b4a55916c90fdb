/*
 * Shows a list of ReportItem entries in a RecyclerView as single title rows, each inflated from
 * one layout and filled with the item's content text. The caller fills the list with replaceItems
 * and registers a listener, and tapping a row's title passes that row's item to the listener. A
 * selected index is kept separately and read back through getSelectedItem, which returns null when
 * the list is empty or the index is past the end.
 */
package com.belvilor.smartpark.ui.module.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.util.CollectionUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.report.dialog.AlarmReportDialog;
import com.belvilor.smartpark.ui.module.report.model.ReportItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 报警选择框
 */
public class AlarmDialogAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 内容项
     */
    private List<ReportItem> items = new ArrayList<>();

    /**
     * Position read by getSelectedItem. It starts at the first row and changes only through
     * setSelectedIndex, which stores the value without checking its range.
     */
    private int selectedIndex = 0;

    private AlarmReportDialog.ReportItemListener listener;

    public AlarmDialogAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     *
     * @param items
     */
    public void replaceItems(List<ReportItem> items) {
        // The adapter keeps its own ArrayList and copies the entries into it, so later changes to
        // the caller's list are not seen here. A null or empty argument leaves the list empty and
        // the view blank.
        this.items.clear();

        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        notifyDataSetChanged();
    }

    public ReportItem getSelectedItem() {
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }

        // Guards against an out-of-range index. For example, a stored selection of 3 after a
        // refresh to three items returns null instead of throwing.
        if (selectedIndex >= items.size()) {
            return null;
        }

        return items.get(selectedIndex);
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

        // The cast holds because onCreateViewHolder only ever creates AlarmDialogViewHolder
        // instances.
        AlarmDialogViewHolder viewHolder = (AlarmDialogViewHolder) holder;
        bindTitle(viewHolder, position);
        bindClick(viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_alarm_report_dialog_item, parent, false);
        return new AlarmDialogViewHolder(view);
    }

    /**
     * 绑定标题
     *
     * @param holder
     * @param position
     */
    private void bindTitle(AlarmDialogViewHolder holder, int position) {
        ReportItem item = items.get(position);
        holder.titleView.setText(item.getContent());
    }

    public void setListener(AlarmReportDialog.ReportItemListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定点击事件
     *
     * @param holder
     * @param position
     */
    protected void bindClick(AlarmDialogViewHolder holder, int position) {
        // The tap target is the title text, not the whole row. If no listener has been set, taps
        // do nothing.
        holder.titleView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelected(items.get(position));
            }
        });
    }

    /**
     * @category ViewHolder
     */
    public class AlarmDialogViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        public AlarmDialogViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_alarm_dialog_title);
        }

    }
}
