package com.belvilor.smartpark.snap.plat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.snap.SnapContent;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts a list of PlatSnap rows to a RecyclerView, where each item shows a left and a right
 * snapshot cell. A date header shows on the first row and on any row whose time is not the same
 * date as the previous row's. Each cell loads its image by URL, shows the time part of the snap
 * and one shared camera name. A tap hands that cell's SnapContent to the registered
 * SnapClickListener. setItems replaces the contents only when given a non-empty list.
 */
public class PlatSnapAdapter extends RecyclerView.Adapter<PlatSnapAdapter.SnapViewHolder> {

    private List<PlatSnap> items;

    private Context context;

    private LayoutInflater inflater;

    private SnapClickListener clickListener;

    private String cameraName = null;

    public PlatSnapAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Despite its name, returns the part after the first space of a snap time, which fills the
     * time field: "a b" gives "b", while empty or single-token input gives "".
     */
    private String parseCameraName(String snapTime) {

        if (StringUtils.isEmpty(snapTime)) {
            return "";
        }

        String[] temps = snapTime.split(" ");
        if (temps.length >= 2) {
            return temps[1];
        }

        return "";
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * A null or empty list is ignored, so the old rows and camera name stay on screen; the caller
     * has to hide the list itself.
     */
    public void setItems(List<PlatSnap> items, String cameraName) {

        if (items != null && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
            this.cameraName = cameraName;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public SnapViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = inflater.inflate(R.layout.item_plat_snap_list, viewGroup, false);
        return new SnapViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SnapViewHolder holder, int position) {

        final PlatSnap snap = items.get(position);
        // 前面日期的部分
        if (position == 0) {
            // 第0个Item直接显示时间
            String[] date = splitDate(snap.getSnapTime());
            if (date != null) {
                holder.timeLayout.setVisibility(View.VISIBLE);
                holder.dateText.setText(date[1] + "月" + date[2] + "日");
                holder.yearText.setText(date[0] + "年");
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
        } else {
            PlatSnap lastSnap = items.get(position - 1);
            // Comparing with the previous row gives one header per day group, provided the rows
            // are sorted by date.
            if (!StringUtils.isSameDate(snap.getSnapTime(), lastSnap.getSnapTime())) {
                // 日期不同时，显示时间
                String[] date = splitDate(snap.getSnapTime());
                if (date != null) {
                    holder.timeLayout.setVisibility(View.VISIBLE);
                    holder.dateText.setText(date[1] + "月" + date[2] + "日");
                    holder.yearText.setText(date[0] + "年");
                } else {
                    holder.timeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.timeLayout.setVisibility(View.GONE);
            }
        }

        if (snap.getLeft() != null) {
            holder.leftLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.leftSnap, snap.getLeft().getUrl());
            holder.leftTime.setText(parseCameraName(snap.getLeft().getSnapTime()));
            holder.leftCameraName.setText(cameraName == null ? "" : cameraName);
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so a lone left snap stays
            // in its column.
            holder.leftLayout.setVisibility(View.INVISIBLE);
        }

        if (snap.getRight() != null) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.rightSnap, snap.getRight().getUrl());
            holder.rightTime.setText(parseCameraName(snap.getRight().getSnapTime()));
            holder.rightCameraName.setText(cameraName == null ? "" : cameraName);
        } else {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind so that a recycled holder calls back with the row
        // now bound, not the one it first showed.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null && snap.getLeft() != null)
                    clickListener.onSnapClick(snap.getLeft());
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null && snap.getRight() != null)
                    clickListener.onSnapClick(snap.getRight());
            }
        });
    }

    public void setOnSnapClickListener(SnapClickListener listener) {

        clickListener = listener;
    }

    /**
     * Returns the parts only when splitting on "-" gives exactly three, read as year, month and
     * day; other text hides the header.
     */
    private String[] splitDate(String date) {

        if (StringUtils.isEmpty(date)) {
            return null;
        }

        String[] dates = date.split("-");
        if (dates.length == 3) {
            return dates;
        }
        return null;
    }

    /**
     * Resolves each cell's views inside its own side layout, because both sides use the same child
     * ids.
     */
    public class SnapViewHolder extends RecyclerView.ViewHolder {

        View timeLayout;

        TextView dateText;

        TextView yearText;

        View leftLayout;

        ImageView leftSnap;

        TextView leftTime;

        TextView leftCameraName;

        ImageView leftCheck;

        View rightLayout;

        ImageView rightSnap;

        TextView rightTime;

        TextView rightCameraName;

        ImageView rightCheck;

        public SnapViewHolder(@NonNull View itemView) {

            super(itemView);

            timeLayout = itemView.findViewById(R.id.item_plat_snap_list_ll_time);
            dateText = itemView.findViewById(R.id.item_plat_snap_list_tv_date);
            yearText = itemView.findViewById(R.id.item_plat_snap_list_tv_year);
            leftLayout = itemView.findViewById(R.id.item_plat_snap_list_layout_left);
            rightLayout = itemView.findViewById(R.id.item_plat_snap_list_layout_right);

            leftSnap = leftLayout.findViewById(R.id.iv_snap);
            leftCheck = leftLayout.findViewById(R.id.iv_check);
            leftTime = leftLayout.findViewById(R.id.tv_time);
            leftCameraName = leftLayout.findViewById(R.id.tv_camera_name);

            rightSnap = rightLayout.findViewById(R.id.iv_snap);
            rightCheck = rightLayout.findViewById(R.id.iv_check);
            rightTime = rightLayout.findViewById(R.id.tv_time);
            rightCameraName = rightLayout.findViewById(R.id.tv_camera_name);
        }
    }

    public interface SnapClickListener {

        void onSnapClick(SnapContent bean);
    }
}
