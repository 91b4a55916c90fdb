/*
 * Lists map places (AMap PoiItem) as tappable rows that show each place's title. replaceItems
 * copies the places in and redraws, and onCreateViewHolder inflates a row and caches its title and
 * container. Binding sets the title and wires a tap on the container that passes that place to the
 * PoiClickListener.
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

import com.belvilor.smartpark.R;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 地点选择框
 */
public class MapPoiAdapter extends RecyclerView.Adapter {

    /**
     * 上下文
     */
    private Context context;

    /**
     * 内容项
     */
    private List<PoiItem> items = new ArrayList<>();

    /**
     * Starts at the first row. setSelectedIndex stores a new value and redraws every row.
     */
    private int selectedIndex = 0;

    private PoiClickListener listener;

    public MapPoiAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新数据
     *
     * @param items
     */
    public void replaceItems(List<PoiItem> items) {
        // Clearing first means nothing from the previous list stays. A null or empty argument
        // leaves no rows.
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        // The cast holds because onCreateViewHolder only returns PoiViewHolder instances.
        PoiViewHolder viewHolder = (PoiViewHolder) holder;
        bindTitle(viewHolder, position);
        bindClick(viewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_alarm_report_map_dialog_item, parent, false);
        return new PoiViewHolder(view);
    }

    /**
     * 绑定标题
     *
     * @param holder
     * @param position
     */
    private void bindTitle(PoiViewHolder holder, int position) {
        PoiItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
    }

    /**
     * 绑定点击事件
     *
     * @param holder
     * @param position
     */
    protected void bindClick(PoiViewHolder holder, int position) {
        // The whole row container takes the tap, not just the title. Without a listener, taps are
        // ignored.
        holder.container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPoiClick(items.get(position));
            }
        });
    }

    public void setListener(PoiClickListener listener) {
        this.listener = listener;
    }

    /**
     * @category 点击回调
     */
    public interface PoiClickListener {
        void onPoiClick(PoiItem item);
    }

    /**
     * @category ViewHolder
     */
    public class PoiViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private LinearLayout container;
        public PoiViewHolder(@NonNull View itemView) {
            super(itemView);

            // The row layout reuses the alarm dialog's title id and has a separate container id
            // for the clickable area.
            titleView = (TextView) itemView.findViewById(R.id.tv_alarm_dialog_title);
            container = (LinearLayout) itemView.findViewById(R.id.ll_alarm_dialog_layout);
        }

    }
}
