/*
 * Keeps the bottom tabs and the pager's pages in step. Each tab owns a run of consecutive pages in
 * one flat list that backs the FragmentPagerAdapter, and initTabs gives each TabItem the current
 * page count as its start before appending its fragments. Tab clicks go to selectTab, which marks
 * the selected item and tells the listener. Pager moves go to setCurrentPage, which finds the
 * owning tab, records the page and selects that tab if it changed. Function ids are looked up
 * through each TabItem's pages.
 */
package com.belvilor.smartpark.ui.tab;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.belvilor.smartpark.base.LoadableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部页签控制器：底部页签按钮、pager的页面及当前选中的页签
 */
public class TabController {

    private final FragmentActivity activity;

    private TabControllerListener listener;

    private final List<TabItem> tabItems = new ArrayList<>();

    private final List<LoadableFragment> pages = new ArrayList<>();

    private final PagerAdapter adapter;

    private LinearLayout bottomLayout;

    /**
     * -1 means no tab is selected yet, or the controller was released; getCurrentTab then returns
     * null.
     */
    private int currentIndex = -1;

    public TabController(FragmentActivity activity, TabControllerListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The adapter reads the pages list live, so notifyDataSetChanged must follow any change to
        // it.
        adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        };
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 按描述信息创建底部页签，并选中第一个页签
     */
    public void initTabs(LinearLayout bottomLayout, List<TabDescriptor> descriptors) {
        this.bottomLayout = bottomLayout;
        bottomLayout.removeAllViews();
        for (TabDescriptor descriptor : descriptors) {
            // Captured per tab, so each click handler selects its own index.
            final int index = tabItems.size();
            // Receives pages.size() before its own fragments are added: after a first tab of 2
            // fragments, the second tab is given 2.
            TabItem item = new TabItem(activity, descriptor, pages.size(), bottomLayout);
            for (LoadableFragment fragment : descriptor.fragments) {
                pages.add(fragment);
            }
            tabItems.add(item);
            item.getTabView().setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 splits the bottom bar evenly among the tabs.
            bottomLayout.addView(item.getTabView(), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        adapter.notifyDataSetChanged();

        if (!tabItems.isEmpty()) {
            selectTab(0);
        }
    }

    /**
     * 选中底部页签
     */
    public void selectTab(int index) {
        // Indexes out of range are ignored, leaving the selection and the listener untouched.
        if (index < 0 || index >= tabItems.size()) {
            return;
        }
        currentIndex = index;
        // This method does not move the pager itself.
        for (int i = 0; i < tabItems.size(); i++) {
            tabItems.get(i).setSelected(i == index);
        }
        if (null != listener) {
            listener.onTabChanged(tabItems.get(index));
        }
    }

    /**
     * pager切换到指定页面时调用，页面属于其他页签时切换到该页签
     */
    public void setCurrentPage(int position) {
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = tabItems.get(i);
            if (item.containsPage(position)) {
                item.setLastPosition(position);
                // The page is asked to show even when its tab is already selected.
                item.getFragment(position).requestShow();
                if (i != currentIndex) {
                    selectTab(i);
                }
                return;
            }
        }
    }

    public TabItem getCurrentTab() {
        return currentIndex < 0 ? null : tabItems.get(currentIndex);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getSelectedIndex() {
        return currentIndex;
    }

    /**
     * 当前显示页面的功能id
     */
    public int getCurrentId() {
        TabItem item = getCurrentTab();
        // Reports the function of the page last shown in the current tab, or 0 when no tab is
        // selected.
        return null == item ? 0 : item.getFragment(item.getLastPosition()).getFunctionId();
    }

    /**
     * 功能所在的位置，没有该功能时返回null
     */
    public TabEntry findTab(int functionId) {
        // The first tab that holds the function wins.
        for (int i = 0; i < tabItems.size(); i++) {
            int position = tabItems.get(i).findPage(functionId);
            if (position >= 0) {
                return new TabEntry(i, position, functionId);
            }
        }
        return null;
    }

    public TabEntry getTabEntry(int functionId) {
        return findTab(functionId);
    }

    /**
     * 功能所在的底部页签，没有该功能时返回null
     */
    public TabItem getTabItem(int functionId) {
        TabEntry entry = findTab(functionId);
        return null == entry ? null : tabItems.get(entry.getTabIndex());
    }

    public void release() {
        // With the tabs cleared, selectTab and setCurrentPage afterwards find no tabs and do
        // nothing.
        listener = null;
        if (null != bottomLayout) {
            bottomLayout.removeAllViews();
        }
        tabItems.clear();
        currentIndex = -1;
    }

    /**
     * 页签切换通知
     */
    public interface TabControllerListener {

        void onTabChanged(TabItem tabItem);
    }
}
