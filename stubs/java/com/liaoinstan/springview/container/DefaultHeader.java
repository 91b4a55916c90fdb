/*
 * Stand-in for the pull-to-refresh library's default header (not served by any registry): the
 * line shown above the list while SpringView refreshes.
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setText("Refreshing...");
    }
}
