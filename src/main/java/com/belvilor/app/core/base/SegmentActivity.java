/*
 * Shows two or more BaseFragments in a ViewPager, with a row of title tabs passed to changeTitle.
 * Fragment instances cannot travel in an Intent, so start parks them in the static
 * pendingFragments. The static prepared flag stays false until onCreate has taken them, blocking a
 * second start in between. After recreation, the fragments are recovered from the FragmentManager
 * by the adapter's switcher tags, using the count saved in onSaveInstanceState. Tab taps and
 * swipes both end in showPage, which marks the tab, calls onShow and rebuilds the toolbar buttons.
 */
package com.belvilor.app.core.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import sdk.cloud.common.log.Logger;
import com.belvilor.smartpark.utils.DensityUtils;
import app.net.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment分段器
 */
public class SegmentActivity extends ToolbarActions {

    private static final String POSITION_KEY = "position";

    private static final String SHOW_BTNS_KEY = "show_btns";

    /**
     * Saves the fragment count so a recreated activity knows how many switcher tags to look up.
     */
    private static final String FM_COUNT_KEY = "fm_count";

    /** 是否可以启动新的分段页面 */
    private static boolean prepared = true;

    /** 待管理的fragment */
    private static BaseFragment[] pendingFragments;

    /** 待管理的fragment */
    private List<BaseFragment> fragments;

    /** 分段器 */
    private LinearLayout segmentBar;

    /** ViewPager */
    private ViewPager    viewPager;

    /** 是否显示操作按钮 */
    private boolean      showButtons = true;

    /**
     * 显示指定来源的fragment
     *
     * @param fragments Fragment列表
     * @param position 初始位置
     * @param showBtns 是否显示操作按钮
     */
    public static void start(BaseFragment[] fragments, int position, boolean showBtns) {
        // Fewer than two fragments means there is nothing to segment, so the call is ignored.
        if (fragments == null || fragments.length <= 1) {
            return;
        }

        // A start that arrives after an earlier one but before that activity's onCreate is ignored
        // with a warning.
        if (!prepared) {
            Logger.warn(new String[] {"not prepared."});
            return;
        }

        prepared = false;
        // Held statically until onCreate takes the array and clears the field.
        pendingFragments = fragments;

        Intent intent = new Intent();
        intent.putExtra(POSITION_KEY, position);
        intent.putExtra(SHOW_BTNS_KEY, showBtns);

        ActivityNavigator.getInstance().startActivity(intent, SegmentActivity.class);
    }

    /**
     * 获取fragment标识
     *
     * @param i 序号
     * @return fragment标识
     */
    private static String getSwitcherTag(int i) {
        // Matches the tag FragmentPagerAdapter gives the fragments it adds, "android:switcher:" +
        // view id + ":" + item id, where the item id defaults to the position; for example
        // position 2 ends in ":2".
        return "android:switcher:" + R.id.view_pager + ":" + i;
    }

    private void initSegmentBar() {
        segmentBar = new LinearLayout(this);
        segmentBar.setOrientation(LinearLayout.HORIZONTAL);

        // The first tab gets the start background, the last the end one, and the others the center
        // one; two fragments therefore use only start and end.
        int segmentSize = fragments.size();

        int padTv = DensityUtils.dp2px(5f);
        int padLr = DensityUtils.dp2px(10f);
        int wt = DensityUtils.dp2px(60f);

        for (int i = 0; i < segmentSize; i++) {
            BaseFragment fragment = fragments.get(i);

            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(getResources().getColorStateList(R.color.color_sel_text_segment));
            tv.setPadding(padLr, padTv, padLr, padTv);
            tv.setText(fragment.getTitle());
            tv.setMinWidth(wt);
            tv.setSingleLine();
            tv.setTextSize(16);
            // The tag holds the tab index. The click handler reads it back and moves the pager,
            // and a real page change then reaches showPage through onPageSelected.
            tv.setTag(i);

            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((int)v.getTag());
                }
            });

            if (i == 0) {
                tv.setBackgroundResource(R.drawable.bg_segment_start);
            } else if (i == (segmentSize - 1)) {
                tv.setBackgroundResource(R.drawable.bg_segment_end);
            } else {
                tv.setBackgroundResource(R.drawable.bg_segment_center);
            }

            segmentBar.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        changeTitle(segmentBar);
    }

    /**
     * 滑动到指定位置
     *
     * @param position 相对位置
     */
    private void showPage(int position) {
        Logger.debug(new String[] {"position: " + position});

        // 调整tab选中标记
        for (int i = 0; i < segmentBar.getChildCount(); i++) {
            // The selected state drives the tab text color state list.
            segmentBar.getChildAt(i).setSelected(i == position);
        }

        // The position must be a valid index, or get() throws.
        BaseFragment fragment = fragments.get(position);
        fragment.onShow();

        // When buttons are enabled, the toolbar is reset and refilled with the buttons of the page
        // just shown, on every page change.
        if (showButtons) {
            resetToolbar();

            SparseArray<View.OnClickListener> buttons = fragment.getButtons();
            for (int i = 0; i < buttons.size(); i++) {
                addRightButton(buttons.keyAt(i), buttons.valueAt(i));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_segment);

        FragmentManager fragmentManger = getFragmentManager();

        // Handed-over fragments take precedence over the saved state.
        if (pendingFragments != null) {
            // Arrays.asList wraps the array in a fixed-size list.
            fragments = Arrays.asList(pendingFragments);
            pendingFragments = null;
        } else if (savedInstanceState != null) {
            // 从保存的状态恢复，从fragmentManager中获取
            fragments = new ArrayList<>();

            int size = savedInstanceState.getInt(FM_COUNT_KEY);
            for (int i = 0; i < size; i++) {
                String tag = getSwitcherTag(i);
                Fragment fragment = fragmentManger.findFragmentByTag(tag);
                // Tags with no fragment are skipped, so the list can be shorter than the saved
                // count.
                if (fragment != null) {
                    fragments.add((BaseFragment)fragment);
                }
            }
        }

        // If no fragments were obtained, the activity finishes before any view setup.
        if (CollectionUtils.size(fragments) == 0) {
            finish();
            return;
        }

        Intent intent = getIntent();
        int position = intent.getIntExtra(POSITION_KEY, 0);
        showButtons = intent.getBooleanExtra(SHOW_BTNS_KEY, true);

        initSegmentBar();

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        viewPager.setAdapter(new SegmentPagerAdapter(fragmentManger));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {

                showPage(index);
            }
        });

        // Reopens the gate so another SegmentActivity can be started.
        prepared = true;
        // showPage is also called directly, so the initial page gets its tab selection, onShow and
        // buttons even for position 0, where no page change happens.
        if (position > 0) {
            viewPager.setCurrentItem(position);
        }
        showPage(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment count is saved here for the restore path in onCreate.
        outState.putInt(FM_COUNT_KEY, CollectionUtils.size(fragments));
    }

    /**
     * 分段fragment适配器
     */
    public class SegmentPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

        /**
         * 构造方法
         *
         * @param fm {@link FragmentManager}
         */
        public SegmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the outer activity's list, so the count follows whatever onCreate loaded.
            return CollectionUtils.size(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance; the adapter attaches it under the switcher tag that
            // getSwitcherTag reproduces.
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
            // asks for the items again.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }
    }
}
