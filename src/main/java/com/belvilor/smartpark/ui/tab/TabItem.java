/*
 * Represents one bottom tab. It inflates the tab's button view and maps the descriptor's pages
 * onto a contiguous range of global pager positions starting at firstPage. findPage, containsPage
 * and getFragment convert between those positions and the descriptor's fragment array by adding or
 * subtracting firstPage. lastPosition remembers the page last shown in this tab, and
 * setLastPosition keeps the header tab highlight in step with it. bindTabs has to run before any
 * highlight can appear, because updateHeaderTabs only walks the header tabs that bindTabs built.
 */
package com.belvilor.smartpark.ui.tab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个底部页签：底部按钮视图、页签内页面的位置及标题栏页签
 */
public class TabItem {

    private final Context context;

    private final TabDescriptor descriptor;

    /** 页签内第一个页面在pager中的位置 */
    private final int firstPage;

    private final View tabView;

    private final View badgeView;

    private final List<TextView> headerTabs = new ArrayList<>();

    /**
     * Starts at firstPage, so a tab that has never been visited reopens on its first page.
     */
    private int lastPosition;

    TabItem(Context context, TabDescriptor descriptor, int firstPage, ViewGroup parent) {
        this.context = context;
        this.descriptor = descriptor;
        this.firstPage = firstPage;
        this.lastPosition = firstPage;

        // Inflated with attachToRoot false, so the caller decides where to add the view that
        // getTabView returns.
        tabView = LayoutInflater.from(context).inflate(R.layout.item_main_tab, parent, false);
        ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(descriptor.iconRes);
        ((TextView) tabView.findViewById(R.id.tab_title)).setText(descriptor.titleRes);
        badgeView = tabView.findViewById(R.id.tab_badge);
    }

    /**
     * 页签标题
     */
    public String getTitleText() {
        return context.getString(descriptor.titleRes);
    }

    public TabDescriptor getResHolder() {
        return descriptor;
    }

    /**
     * 在标题栏页签区显示本页签内的页面，只有一个页面时隐藏页签区
     */
    public void bindTabs(LinearLayout tabLayout, final TabSelectListener listener) {
        // Cleared before the null check, so binding without a layout leaves no stale header tabs
        // for updateHeaderTabs to highlight.
        headerTabs.clear();
        if (null == tabLayout) {
            return;
        }
        tabLayout.removeAllViews();

        LoadableFragment[] fragments = descriptor.fragments;
        // With one page or none there is nothing to switch between, so the header area is hidden.
        if (descriptor.type != TabType.HEADER || fragments.length < 2) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        tabLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < fragments.length; i++) {
            // Each header tab reports a global pager position: with firstPage 3, the second tab
            // calls back with 4.
            final int position = firstPage + i;
            TextView tab = new TextView(context);
            tab.setText(fragments[i].getTitleText());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> listener.onTabSelected(position));
            // Width 0 with weight 1 splits the layout width evenly among the header tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            headerTabs.add(tab);
        }
        updateHeaderTabs();
    }

    /**
     * 本页签最后显示的页面位置
     */
    public int getLastPosition() {
        return lastPosition;
    }

    /**
     * 显示或隐藏指定功能的提示标记
     */
    public void setBadge(int functionId, boolean show) {
        // Functions that this tab does not host are ignored, so the same call can be made on every
        // tab and only the hosting tab reacts.
        if (findPage(functionId) < 0) {
            return;
        }
        // The badge shows only when it is requested and the descriptor enables tips. There is one
        // badge view per tab, so the latest call for any hosted function decides its state.
        badgeView.setVisibility(show && descriptor.tipEnabled ? View.VISIBLE : View.GONE);
    }

    public void setFunctionBadge(int functionId, boolean show) {
        setBadge(functionId, show);
    }

    View getTabView() {
        return tabView;
    }

    int getPageCount() {
        return descriptor.fragments.length;
    }

    boolean containsPage(int position) {
        // Half-open range: with firstPage 3 and two fragments, positions 3 and 4 belong here and 5
        // does not.
        return position >= firstPage && position < firstPage + descriptor.fragments.length;
    }

    /**
     * 功能所在的页面位置，不在本页签时返回-1
     */
    int findPage(int functionId) {
        for (int i = 0; i < descriptor.fragments.length; i++) {
            if (descriptor.fragments[i].getFunctionId() == functionId) {
                return firstPage + i;
            }
        }
        return -1;
    }

    LoadableFragment getFragment(int position) {
        // Needs a position for which containsPage is true; any other value gives an index outside
        // the array and throws.
        return descriptor.fragments[position - firstPage];
    }

    void setLastPosition(int position) {
        lastPosition = position;
        updateHeaderTabs();
    }

    void setSelected(boolean selected) {
        tabView.setSelected(selected);
        // The icon and title child views get the selected state as well as the container.
        tabView.findViewById(R.id.tab_icon).setSelected(selected);
        tabView.findViewById(R.id.tab_title).setSelected(selected);
    }

    private void updateHeaderTabs() {
        for (int i = 0; i < headerTabs.size(); i++) {
            // Header tab i is highlighted when its global position firstPage + i equals
            // lastPosition.
            headerTabs.get(i).setSelected(firstPage + i == lastPosition);
        }
    }

    /**
     * 标题栏页签选择通知
     */
    public interface TabSelectListener {

        /**
         * Receives the global pager position of the tapped header tab, not its index within this
         * tab.
         */
        void onTabSelected(int index);
    }
}
