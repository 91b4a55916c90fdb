/*
 * Text footer that LoadMoreView drives through LoadMoreUIHandler: it starts hidden, shows one line
 * for loading, more available, list complete or failure, and hides again after an empty final
 * load.
 */
package com.belvilor.app.view.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.DensityUtils;

/** The default load-more footer: one line of text telling the state; hidden while there is nothing to say. */
public class LoadMoreFooter extends TextView implements LoadMoreUIHandler {

    public LoadMoreFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, the same on every side.
        int padding = DensityUtils.dp2px(12f);
        setPadding(padding, padding, padding, padding);
        setTextColor(getResources().getColor(R.color.color_hint_text));
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        show(R.string.load_more_loading);
    }

    @Override
    public void onLoadFinish(boolean empty, boolean hasMore) {
        // hasMore is checked first, so an empty page that may be followed still shows the click
        // text; only empty with nothing more hides the footer, while showNoMore's (false, false)
        // gives the no-more text.
        if (hasMore) {
            show(R.string.load_more_click);
        } else if (empty) {
            setVisibility(View.GONE);
        } else {
            show(R.string.load_more_no_more);
        }
    }

    @Override
    public void onLoadError(int errorCode, String message) {
        // The code and message are not shown; every failure gets the same text.
        show(R.string.load_more_error);
    }

    private void show(int textRes) {
        setText(textRes);
        setVisibility(View.VISIBLE);
    }
}
