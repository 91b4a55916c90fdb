/*
 * Supplies a ListView with one row per stored UserInfo, each showing the user name and a delete
 * icon. Rows are inflated once and then reused through convertView. A click on a row's delete icon
 * reports that row's position to the listener registered with setDeleteListener, which handles the
 * actual removal and any refresh.
 */
package com.belvilor.smartpark.ui.startup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.user.UserInfo;

import app.net.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 *
 */
public class AccountListAdapter extends BaseAdapter {

    private Context context;

    private List<UserInfo> accounts = new ArrayList<>();

    private String selectedName;

    public AccountListAdapter(Context context, List<UserInfo> accounts) {
        super();
        // Keeps the application context rather than the caller's, so the adapter holds no
        // reference to an Activity; getView inflates rows with it.
        this.context = context.getApplicationContext();
        // The caller's list is kept by reference, so changes the caller makes to it appear here
        // once the adapter is told to refresh.
        this.accounts = accounts;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(accounts);
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows above it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup group) {

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.account_listview_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.item_text);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.image_delete);
        textView.setText(accounts.get(position).getUserName());

        // A fresh listener is attached on every bind because a recycled row may now show a
        // different position; the captured final position is the row currently shown, and clicks
        // do nothing until a delete listener is set.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != deleteListener) {
                    deleteListener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    private OnItemDeleteListener deleteListener;

    public void setDeleteListener(OnItemDeleteListener listener) {
        this.deleteListener = listener;
    }
}
