/*
 * Shows a list of HomeItem entries, each as an icon and a title, and reports taps to an
 * OnItemClickListener. setItems copies the given list into the adapter's own list and refreshes
 * every row, so later changes to the caller's list show only after setItems is called again.
 */
package com.belvilor.smartpark.feature.main.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import app.net.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter
{

    /**
     * Owned by the adapter: setItems empties and refills this list rather than replacing the
     * reference.
     */
    private List<HomeItem>  items = new ArrayList<>();

    private Context                          context;

    private OnItemClickListener              listener;

    // ========================================
    // Public methods
    // ========================================

    public HomeItemAdapter(Context context, OnItemClickListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<HomeItem> items) {
        this.items.clear();
        // A null or empty input leaves the adapter empty but still triggers the full refresh
        // below.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // 获取当前item
        HomeItem item = items.get(position);

        // 填充布局数据
        viewHolder.icon.setImageResource(item.getIconRes());
        viewHolder.title.setText(item.getTitle());
        // The listener field is read when the tap happens, so a listener set later through
        // setListener also applies to rows already bound; with a null listener taps do nothing.
        viewHolder.container.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(items.get(position));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // 加载布局
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.adapter_home_page_item, parent, false);

        return new ItemViewHolder(itemView);
    }

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * 列表项点击通知
     */
    public interface OnItemClickListener
    {

        /**
         * 选择列表项
         */
        void onItemClick(HomeItem item);

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView    icon;
        private TextView     title;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            container = itemView.findViewById(R.id.ll_home_item_layout);
            icon = itemView.findViewById(R.id.iv_home_item_pic);
            title = itemView.findViewById(R.id.iv_home_item_title);
        }
    }
}
