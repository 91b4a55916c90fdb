/*
 * RecyclerView adapter that lists SessionRecord entries. Each row shows the terminal type, the IP
 * and the time, reusing the item_login_record layout and its view ids. setSessions replaces the
 * backing list and refreshes all rows, and onBindViewHolder maps each record's type to a label
 * resource through getTypeLabelRes.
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

import sdk.core.cloud.bean.user.session.SessionRecord;

import java.util.ArrayList;
import java.util.List;

public class SessionsAdapter extends RecyclerView.Adapter<SessionsAdapter.ViewHolder>
{
    /**
     * The adapter's own list: setSessions copies the given elements into it, so later changes to
     * the caller's list do not appear until setSessions is called again.
     */
    private List<SessionRecord>     items;

    private Context                 context;

    private LayoutInflater          layoutInflater;

    public SessionsAdapter(Context context)
    {
        this.context = context;
        this.items = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears first, so an empty argument empties the adapter; notifyDataSetChanged then rebinds
     * every row.
     */
    public void setSessions(List<SessionRecord> sessions)
    {
        items.clear();

        if (CollectionUtils.getSize(sessions) > 0)
        {
            items.addAll(sessions);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null for positions at or past the end; for example, position 2 of a 2-item list
     * gives null.
     */
    public SessionRecord getItem(int position)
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
        SessionRecord record = getItem(position);

        holder.typeView.setText(getTypeLabelRes(record.getType()));
        holder.ipView.setText(record.getIp());
        holder.timeView.setText(record.getTime());
    }

    /**
     * Maps 1 to 4 to the PC, iOS, Android and web labels in that order; any other value, for
     * example 0 or 5, gets the unknown label.
     */
    private int getTypeLabelRes(int type)
    {
        // cuType 参数终端类型：1：PC，2：IOS, 3：Android,4：web,
        if (1 == type)
        {
            return R.string.cutype_pc;
        }
        else if (2 == type)
        {
            return R.string.cutype_ios;
        }
        else if(3==type)
        {
            return R.string.cutype_android;
        }
        else if(4==type)
        {
            return R.string.cutype_web;
        }

        return R.string.cutype_unknow;
    }


    /**
     * Finds the three text views once when the holder is created, so each bind only sets their
     * text.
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
