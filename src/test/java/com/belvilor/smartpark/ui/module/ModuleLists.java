package com.belvilor.smartpark.ui.module;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The lists of the module screens as their tests read them: laid out 480 x 2000, rows by position. */
public final class ModuleLists {

    private ModuleLists() {
    }

    /** Lays the list out and returns its item count. */
    public static int count(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getItemCount();
    }

    public static View row(RecyclerView list, int position) {
        count(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
