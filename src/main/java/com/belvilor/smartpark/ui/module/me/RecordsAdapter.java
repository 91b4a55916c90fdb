/*
 * RecyclerView adapter that lists AgreementRecord entries. Each row shows a terminal-type label,
 * the login IP and the agree time, using the item_login_record layout. setRecords replaces the
 * whole list and refreshes every row, and getItemCount and onBindViewHolder read the same backing
 * list.
 */
package com.belvilor.smartpark.ui.module.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.net.util.CollectionUtils;

import com.belvilor.smartpark.R;

import app.auth.agreement.AgreementRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.ViewHolder>
{
    /**
     * The adapter's own list: setRecords copies the given elements into it, so later changes to
     * the caller's list do not appear until setRecords is called again.
     */
    private List<AgreementRecord>   items;

    private Context                 context;

    private LayoutInflater          layoutInflater;

    public RecordsAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears first, so an empty argument empties the adapter; notifyDataSetChanged then rebinds
     * every row.
     */
    public void setRecords(List<AgreementRecord> records)
    {
        items.clear();

        if (CollectionUtils.getSize(records) > 0)
        {
            items.addAll(records);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null for positions at or past the end; for example, position 3 of a 3-item list
     * gives null.
     */
    public AgreementRecord getItem(int position)
    {
        return getItemCount() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount()
    {
        return CollectionUtils.getSize(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_login_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        AgreementRecord record = getItem(position);

        holder.typeView.setText(getTypeLabelRes(record.getCuType()));
        holder.ipView.setText(record.getLoginIp());
        holder.timeView.setText(record.getAgreeTime());
    }

    /**
     * Only 2 and 3 get their own labels here; every other value, including 1 and 4, maps to the
     * unknown label.
     */
    private int getTypeLabelRes(int type)
    {
        // cuType 参数终端类型：1：PC，2：IOS, 3：Android,4：web,
        if (2 == type)
        {
            return R.string.cutype_ios;
        }
        else if(3==type)
        {
            return R.string.cutype_android;
        }

        return R.string.cutype_unknow;
    }


    /**
     * Finds the three text views once when the holder is created, so binding does not search the
     * layout again.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView typeView;

        private TextView ipView;

        private TextView timeView;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.item_login_record_tv_type);
            ipView = (TextView) itemView.findViewById(R.id.item_login_record_tv_ip);
            timeView = (TextView) itemView.findViewById(R.id.item_login_record_tv_time);
        }
    }

}
