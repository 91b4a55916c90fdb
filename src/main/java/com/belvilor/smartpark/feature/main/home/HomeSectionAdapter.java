/*
 * Outer adapter for the home screen: each row is a HomeSection shown as a title above a nested
 * grid of its entries. The same item click listener given to this adapter is passed down to every
 * inner HomeItemAdapter, so taps in any grid reach that one listener.
 */
package com.belvilor.smartpark.feature.main.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionAdapter extends RecyclerView.Adapter
{
    private Context                          context;

    private List<HomeSection> items = new ArrayList<>();

    private HomeItemAdapter.OnItemClickListener listener;

    public HomeSectionAdapter(Context context, HomeItemAdapter.OnItemClickListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<HomeSection> items) {
        this.items.clear();
        // Unlike HomeItemAdapter, only null is special-cased here; an empty list simply clears the
        // rows.
        if (items != null) {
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
        SectionViewHolder viewHolder = (SectionViewHolder) holder;

        // 获取当前item
        HomeSection item = items.get(position);
        viewHolder.titleView.setText(item.getTitle());

        // Each bind builds a fresh inner adapter and a four-column GridLayoutManager, so a
        // recycled row never keeps the previous section's entries; the inner setItems then copies
        // this section's list.
        HomeItemAdapter adapter = new HomeItemAdapter(context, listener);

        viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        viewHolder.recyclerView.setAdapter(adapter);

        adapter.setItems(item.getItems());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // 加载布局
        View itemView = LayoutInflater.from(context)
            .inflate(R.layout.adapter_home_page, parent, false);

        return new SectionViewHolder(itemView);
    }


    public class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView     titleView;

        private RecyclerView  recyclerView;

        public SectionViewHolder(View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_adapter_home_title);
            recyclerView = itemView.findViewById(R.id.rv_adapter_home_recycler);

        }
    }


}
