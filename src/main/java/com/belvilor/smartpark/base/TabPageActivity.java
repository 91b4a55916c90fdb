/*
 * Builds an activity where a TabController drives a bottom tab bar and a ViewPager. The selected
 * TabItem's sub-tabs are bound to the pager. onCreate sets activity_tab_page and calls initPager,
 * which creates the controller, wires the pager's adapter and page-change listener, finds the
 * header, tab and bottom layouts, and builds tabs from the subclass's getTabItems. When the
 * controller reports a tab change, onTabChanged sets the title, rebuilds the header, binds the
 * sub-tabs and restores that tab's last page. The selected tab index survives recreation under the
 * tab_index key.
 */
package com.belvilor.smartpark.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.tab.TabController;
import com.belvilor.smartpark.ui.tab.TabDescriptor;
import com.belvilor.smartpark.ui.tab.TabEntry;
import com.belvilor.smartpark.ui.tab.TabItem;
import com.belvilor.smartpark.ui.tab.TabViewFactory;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.SlideableViewPager;
import sdk.cloud.common.log.Logger;

import java.util.List;

/**
 * 带tab页面切换的Activity基类
 */
public abstract class TabPageActivity extends BaseActivity implements TabController.TabControllerListener {

    /** pager预加载页签数 */
    private static final int MAX_OFFSCREEN_PAGES = 5;

    /** 标题栏，该属性用于允许动态添加标题栏 */
    protected LinearLayout headerLayout;

    /** 页面容器 */
    protected ViewPager pager;

    /** 底部tab栏控制器 */
    private TabController tabController;

    /** 底部tab列表 */
    protected LinearLayout tabLayout;

    /** 底部tab布局 */
    protected LinearLayout bottomLayout;

    /** 标识初始化时是否显示返回按钮 */
    private boolean tabEnabled = true;

    /**
     * Tab页面选择器
     *
     * @return tab栏控制器
     */
    public TabController getTabController() {
        return tabController;
    }

    protected void initPager() {
        // Releases and drops any controller from an earlier call, so repeated initPager calls
        // replace it rather than keep two.
        if (null != tabController) {
            tabController.release();
            tabController = null;
        }

        tabController = new TabController(this, this);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(tabController.getAdapter());
        // Keeps up to 5 pages on each side of the current page alive, so moving between nearby
        // pages does not recreate them.
        pager.setOffscreenPageLimit(MAX_OFFSCREEN_PAGES);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int currentPageIndex) {
                onPageChanged(currentPageIndex);
            }
        });

        tabLayout = (LinearLayout) findViewById(R.id.main_tab);
        bottomLayout = (LinearLayout) findViewById(R.id.main_bottom);
        headerLayout = (LinearLayout) findViewById(R.id.main_header);

        // The layouts must be looked up before this call, because initTabs builds the tab bar
        // inside bottomLayout.
        tabController.initTabs(bottomLayout, getTabItems());

        // 设置返回按钮的显示或者隐藏
        setBackButtonVisible(tabEnabled);
    }

    /**
     * 底部点击回调，点击选择按钮时
     */
    public void onBottomTabClick() {
        TabItem tabItem = tabController.getCurrentTab();
        if (getString(R.string.main_bottom_tab_message).equals(tabItem.getTitleText())) {
            ToastUtils.show(this, R.string.common_refresh_data);
        } else {
            // Any other tab jumps to the tab registered for function id 10, when there is one.
            TabEntry tabEntry = tabController.findTab(10);
            if (null != tabEntry) {
                tabController.selectTab(tabEntry.getTabIndex());
            }
        }
    }

    /**
     * 加载标题头Fragment
     *
     * @param tabItem 底部标签元素
     */
    @Override
    public void onTabChanged(final TabItem tabItem) {
        Logger.info("Enter");
        // 设置标题
        setTitleText(tabItem.getTitleText());

        // 加载标题栏
        if (null != headerLayout) {
            // 清除所有子View
            if (headerLayout.getChildCount() > 0) {
                headerLayout.removeAllViews();
            }

            TabViewFactory viewFactory = tabItem.getResHolder().headerFactory;

            // A tab without a headerFactory leaves the header empty after the clear above.
            if (null != viewFactory) {
                headerLayout.addView(viewFactory.createView(this));
            }
        }

        // 切换页签
        tabController.getCurrentTab().bindTabs(tabLayout, new TabItem.TabSelectListener() {
            @Override
            public void onTabSelected(int index) {
                // Selecting a sub-tab only moves the pager. The page-change listener then forwards
                // the new position to onPageChanged.
                pager.setCurrentItem(index);
            }
        });
        pager.setCurrentItem(tabItem.getLastPosition());
        // Called directly because ViewPager does not fire onPageSelected when it is already at
        // that position, and the controller would otherwise miss the page.
        onPageChanged(tabItem.getLastPosition());
        if (getString(R.string.main_bottom_tab_message).equals(tabItem.getTitleText())) {
            // Turns off the badge for function id 10 whenever the message tab becomes current.
            tabItem.setFunctionBadge(10, false);
        }
    }

    /**
     * 设置标题栏和底部栏是否隐藏
     *
     * @param hide 是否隐藏
     */
    public void setBottomBarHidden(boolean hide) {
        setTitleLayoutHidden(hide);
        // With hide true, the title and bottom bars are hidden and swiping is disabled on a
        // SlideableViewPager. With false, all three are restored.
        bottomLayout.setVisibility(hide ? View.GONE : View.VISIBLE);

        // 设置页面是否可滑动
        if (pager instanceof SlideableViewPager) {
            ((SlideableViewPager) pager).setSlideable(!hide);
        }

    }

    @Override
    public void setNavigationBarHidden(boolean hide) {
        setBottomBarHidden(hide);
    }

    /**
     * 设置初始化时是否显示返回按钮
     *
     * @param enabled 是否显示
     */
    public void setTabEnabled(boolean enabled) {
        // Only initPager reads this value, and it uses it to set the back button's visibility. It
        // takes effect only if set before onCreate runs initPager.
        this.tabEnabled = enabled;
    }

    /**
     * 获取所有tab页签描述信息
     *
     * @return tab页签描述信息列表
     */
    protected abstract List<TabDescriptor> getTabItems();

    /**
     * 当切换到指定位置时被调用。使用此方法可以根据当前位置刷新界面以及处理其他事件
     *
     * @param position 当前位置
     */
    protected void onPageChanged(int position) {
        // Overrides must call super, so that the controller's current page stays in step with the
        // pager.
        tabController.setCurrentPage(position);
    }

    /**
     * 显示指定的功能指定数据信息
     *
     * @param functionId 功能id
     */
    public void showFunction(int functionId) {
        // 0 and 99 are rejected up front. 99 is the default returned by
        // LoadableFragment.getFunctionId.
        if (functionId == 0 || functionId == 99) {
            Logger.info("functionId cannot shown");
            return;
        }

        TabEntry tabEntry = tabController.findTab(functionId);
        if (null != tabEntry) {
            // Selects the bottom tab that owns the function, then moves the pager to the
            // function's own page and reports that page to onPageChanged directly.
            tabController.selectTab(tabEntry.getTabIndex());
            pager.setCurrentItem(tabEntry.getPagePosition());
            onPageChanged(tabEntry.getPagePosition());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_page);

        initPager();
        // 设置默认选中页签
        if (null != savedInstanceState) {
            // Restores the tab saved in onSaveInstanceState. A bundle without tab_index yields 0.
            tabController.selectTab(savedInstanceState.getInt("tab_index"));
        }
    }

    @Override
    protected void onDestroy() {
        tabController.release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // 保存tab页签位置
        if (null != tabController) {
            outState.putInt("tab_index", tabController.getSelectedIndex());
        }

        super.onSaveInstanceState(outState);
    }
}
