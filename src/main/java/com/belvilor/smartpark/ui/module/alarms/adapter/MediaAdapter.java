/*
 * A RecyclerView adapter for a grid of chosen media files that always ends with one extra add
 * cell. Every position below items.size() shows a Glide thumbnail and a remove button. The last
 * position shows the add label, for images or videos depending on kind. Taps reach the
 * ActionListener with a copy of the items and the tapped position: ACTION_ADD from the add cell,
 * ACTION_PREVIEW from a thumbnail. Removal happens inside the adapter, so callers read the current
 * list back through getItems.
 */
package com.belvilor.smartpark.ui.module.alarms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.d.m.MediaItem;
import com.belvilor.smartpark.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体缩略图列表：每个已选文件一格（缩略图加删除按钮），最后一格为添加按钮
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder>
{
    /**
     * 添加
     */
    public static final int ACTION_ADD = 1;

    /**
     * 预览
     */
    public static final int ACTION_PREVIEW = 2;

    /**
     * Registered through setActionListener; with no listener set, taps do nothing.
     */
    public interface ActionListener
    {
        /**
         * @param mode     ACTION_ADD or ACTION_PREVIEW
         * @param items    the adapter's items
         * @param position the item tapped (for ACTION_ADD the add cell's position)
         */
        void onAction(int mode, List<MediaItem> items, int position);
    }

    private final Context context;

    /**
     * 1 图片 2 视频
     */
    private final int kind;

    /**
     * Owned by the adapter: setItems copies into it and getItems copies out of it, so no caller's
     * list shares storage with it.
     */
    private final List<MediaItem> items = new ArrayList<>();

    private ActionListener actionListener;

    public MediaAdapter(Context context, int kind)
    {
        this.context = context;
        this.kind = kind;
    }

    /**
     * A null list empties the grid, leaving only the add cell.
     */
    public void setItems(List<MediaItem> items)
    {
        this.items.clear();
        if (items != null)
        {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * A copy of the current items, in grid order.
     */
    public List<MediaItem> getItems()
    {
        return new ArrayList<>(items);
    }

    public void setActionListener(ActionListener listener)
    {
        this.actionListener = listener;
    }

    @Override
    public int getItemCount()
    {
        // One more than the items, for the add cell, so an empty list still shows one cell.
        return items.size() + 1;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position)
    {
        // The add cell sits at index items.size(); with two items it is at position 2.
        if (position == items.size())
        {
            // Cancels any Glide load left on a recycled thumbnail cell, so a late image does not
            // land on the add cell.
            Glide.with(context).clear(holder.thumbView);
            holder.thumbView.setImageDrawable(null);
            holder.addView.setText(kind == 2 ? R.string.alarm_report_add_video : R.string.alarm_report_add_image);
            holder.addView.setVisibility(View.VISIBLE);
            holder.removeView.setVisibility(View.GONE);
            // The position is read at tap time, because removals shift the add cell without
            // rebinding it.
            holder.itemView.setOnClickListener(v -> notifyAction(ACTION_ADD, holder.getAdapterPosition()));
            return;
        }

        // A video thumbnail is a frame of the file, which Glide decodes as it does a picture.
        Glide.with(context).load(new File(items.get(position).getPath())).centerCrop().into(holder.thumbView);
        holder.addView.setVisibility(View.GONE);
        holder.removeView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(v -> notifyAction(ACTION_PREVIEW, holder.getAdapterPosition()));
        holder.removeView.setOnClickListener(v -> {
            // Read again when tapped and checked against the current list, so a holder at
            // NO_POSITION or past the end removes nothing.
            int index = holder.getAdapterPosition();
            if (index >= 0 && index < items.size())
            {
                items.remove(index);
                // Later cells, the add cell among them, move up without a rebind; their listeners
                // still work because each reads its position when tapped.
                notifyItemRemoved(index);
            }
        });
    }

    private void notifyAction(int mode, int position)
    {
        // Taps on a holder with no bound position, or with no listener set, are dropped.
        if (actionListener != null && position != RecyclerView.NO_POSITION)
        {
            // The listener gets a fresh copy, so changing that list leaves the grid as it is.
            actionListener.onAction(mode, getItems(), position);
        }
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView thumbView;
        private final TextView addView;
        private final TextView removeView;

        MediaViewHolder(@NonNull View itemView)
        {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_media_thumb);
            addView = itemView.findViewById(R.id.tv_media_add);
            removeView = itemView.findViewById(R.id.tv_media_remove);
        }
    }
}
