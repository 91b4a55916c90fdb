/*
 * Shows a two-tab pager holding the current and history trajectory fragments, plus a title-bar
 * button that opens the chat number screen for a result. onCreate fills the parallel title and
 * fragment lists first, then builds the pager and its tabs, then wires the button. The button
 * listener needs the view found in initViews2, and the tabs read their titles when they are
 * attached. A returned chat selection arrives in onActivityResult, where its "content" extra is
 * parsed into a ChatItem and only logged.
 */
package com.belvilor.smartpark.ui.module.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import sdk.core.cloud.model.chat.ChatItem;

import sdk.cloud.common.log.Logger;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.module.chat.ChatNumberFragment;
import com.belvilor.smartpark.widget.view.MapViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DigitalMapActivity extends BaseActivity {

    /**
     * Request code sent with the chat screen launch and checked again in onActivityResult to pick
     * out that result.
     */
    private static final int REQUEST_CHAT = 101;

    /**
     * Pager pages; the fragment at index i pairs with the title at index i, and getCount uses the
     * size of titles, so both lists must keep the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private List<String> titles = new ArrayList<>();

    private ImageView chatButton;

    private MapViewPager viewPager;

    /**
     * Clearing first keeps a repeated call from doubling the tabs; tab 0 is the current trajectory
     * and tab 1 the history.
     */
    private void initTabData() {
        titles.clear();
        titles.add(getString(R.string.digital_map_now_trajectory));
        titles.add(getString(R.string.digital_map_history_trajectory));

        fragments.clear();
        fragments.add(new NowTrajectoryFragment());
        fragments.add(new HistoryTrajectoryFragment());
    }

    /**
     * Must run after initViews2, since chatButton is null until then. The launch carries a "click"
     * extra set to true and the REQUEST_CHAT code.
     */
    private void initChatButton() {
        chatButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("click",true);
            PlaceHolderActivity.startForResult(ChatNumberFragment.class, intent, REQUEST_CHAT);
        });
    }

    private void initViews2() {
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (MapViewPager) findViewById(R.id.view_pager);
        MapPagerAdapter mPagerAdapter = new MapPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // Attaching the tabs reads each page title from the adapter, so initTabData must already
        // have filled titles.
        mTabLayout.setupWithViewPager(viewPager);

        // The view with id iv_refresh is reused as the chat button: it is made visible and given
        // the group chat icon.
        chatButton = (ImageView) findViewById(R.id.iv_refresh);
        chatButton.setVisibility(View.VISIBLE);
        chatButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_group_chat));
    }

    /**
     * Serves the fragment instances built in initTabData by position instead of creating new ones;
     * the page count and titles come from titles.
     */
    public class MapPagerAdapter extends FragmentPagerAdapter {

        public MapPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_alarm_report, R.layout.activity_main_title_layout);
        setTitleResId(R.string.home_work_bench_digital_map);

        initTabData();
        initViews2();

        initChatButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHAT) {
            if (data != null) {
                String content = data.getStringExtra("content");
                ChatItem userInfo = new ChatItem();
                userInfo.parse(content);
                Logger.debug("robin", " userInfo :  " + userInfo + " name : " + userInfo.getName());
            }
        }
    }
}
