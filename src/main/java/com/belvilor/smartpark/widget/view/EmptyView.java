/*
 * A placeholder for empty lists built from view_empty, with a loading block and a content block
 * holding an icon and text. showLoading and setContent switch between the two blocks. Every
 * showEmpty variant goes through setContent and fills in the default text or icon where one is not
 * given. The show methods return this, so calls can be chained.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilor.smartpark.R;

/**
 * 列表空页面：加载中提示，或图标加文字的空内容提示。两者初始都隐藏
 */
public class EmptyView extends FrameLayout {

    private final View loadingView;

    private final View emptyContent;

    private final ImageView emptyImage;

    private final TextView emptyText;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_empty, this);
        loadingView = findViewById(R.id.layout_empty_loading);
        emptyContent = findViewById(R.id.layout_empty_content);
        emptyImage = findViewById(R.id.iv_empty_icon);
        emptyText = findViewById(R.id.tv_empty_text);
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyContent() {
        return emptyContent;
    }

    /**
     * Returns the same view as getEmptyContent.
     */
    public View getContentView() {
        return emptyContent;
    }

    /**
     * 显示加载中
     */
    public EmptyView showLoading() {
        // The content is hidden before loading is shown, so the two are never visible together.
        emptyContent.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        return this;
    }

    public void stopLoading() {
        // This only hides the loading block; the content stays hidden unless a showEmpty call
        // follows.
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示指定文字和图标的空内容
     */
    public EmptyView setContent(String text, int iconRes) {
        // Text and icon are set before the visibility switch, so the content never appears with
        // stale values.
        emptyText.setText(text);
        emptyImage.setImageResource(iconRes);
        loadingView.setVisibility(GONE);
        emptyContent.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 显示默认的空内容
     */
    public EmptyView showEmpty() {
        // The default content is the view_empty_no_data text with the ic_empty_default icon.
        return setContent(getContext().getString(R.string.view_empty_no_data), R.drawable.ic_empty_default);
    }

    public EmptyView showEmpty(int textRes, int iconRes) {
        return setContent(getContext().getString(textRes), iconRes);
    }

    public EmptyView showEmpty(String text) {
        return setContent(text, R.drawable.ic_empty_default);
    }

    /**
     * An alias of showEmpty(String) with no extra effect.
     */
    public EmptyView showEmptyText(String text) {
        return showEmpty(text);
    }

    public EmptyView showEmptyImage(int iconRes) {
        return setContent(getContext().getString(R.string.view_empty_no_data), iconRes);
    }

    /**
     * An alias of showEmpty() with no extra effect.
     */
    public EmptyView showEmptyState() {
        return showEmpty();
    }

    /**
     * This immediately shows the default empty content, not a neutral state.
     */
    public EmptyView prepare() {
        return showEmpty();
    }
}
