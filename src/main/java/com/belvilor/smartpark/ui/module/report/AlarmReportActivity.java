/*
 * Shows the alarm report screen as two swipeable tabs: a device alarm form and a map alarm page.
 * onCreate fills two parallel lists with tab titles and fragments, then binds a pager adapter that
 * reads both lists by position and links the tab strip to the pager. A header icon is made visible
 * and, when tapped, opens ReportListActivity.
 */
package com.belvilor.smartpark.ui.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.widget.view.MapViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警上报界面
 *
 */
public class AlarmReportActivity extends BaseActivity
{
    /**
     * tabTitles and fragments share positions: getCount uses the size of tabTitles while getItem
     * indexes fragments, so both lists must have the same length and order.
     */
    private List<String>   tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private MapViewPager viewPager;
    private ImageView    refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_alarm_report, R.layout.activity_main_title_layout);

        setTitleResId(R.string.home_work_bench_alarm_report);

        // The tab lists must be filled before findViews attaches the adapter, because TabLayout
        // reads the count and titles during setup.
        initTabs();
        findViews();
        // This must run after findViews, because refreshView is only assigned there.
        initRefreshListener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Both lists are cleared first, so calling this again replaces the two tabs instead of adding
     * more.
     */
    private void initTabs()
    {
        tabTitles.clear();
        tabTitles.add(getString(R.string.alarm_report_device_alarm));
        tabTitles.add(getString(R.string.alarm_report_map_alarm));

        fragments.clear();
        fragments.add(new DeviceAlarmFragment());
        fragments.add(new AlarmReportMapFragment());
    }

    private void initRefreshListener()
    {
        // The tap opens the report list screen on top of this one. It does not reload anything
        // here.
        refreshView.setOnClickListener(view -> {

            startActivity(new Intent(AlarmReportActivity.this, ReportListActivity.class));
        });
    }

    private void findViews()
    {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // The adapter does not build fragments on demand; it returns the instances already created
        // in initTabs.
        ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // setupWithViewPager creates one tab for each adapter page and labels it from
        // getPageTitle, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(viewPager);

        refreshView = findViewById(R.id.iv_refresh);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.setImageDrawable(getResources().getDrawable(R.drawable.icon_alarm_report_mark));
    }

    public class ReportPagerAdapter extends FragmentPagerAdapter
    {
        public ReportPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            // If fragments held fewer entries than tabTitles, getItem would throw
            // IndexOutOfBoundsException for the missing positions.
            return tabTitles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position)
        {
            return tabTitles.get(position);
        }
    }
}
