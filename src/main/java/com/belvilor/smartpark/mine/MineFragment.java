/*
 * Drives the personal center tab: it shows the user name, app version, cache size and three alarm
 * counts, and routes taps to personal info, about, cache clearing and the update check.
 * onViewCreated binds every view first because loadVersion, initUserInfo and loadAlarmCounts all
 * write to the bound fields. initUserInfo also registers this fragment as the click listener for
 * the avatar and three rows, which onClick dispatches by view id. The cache size is read again on
 * every onResume and right after clearing, both through refreshCacheSize, using the activity
 * context saved in onIntentReceived.
 */
package com.belvilor.smartpark.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.AppUpdater;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.main.ParkMainActivity;
import com.belvilor.smartpark.utils.CacheUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import api.CloudApiClient;

/**
 * 功能描述:    个人中心
 *            1.个人信息 修改密码 退出
 *            2.关于 检查更新 清理缓存
 */
public class MineFragment extends LoadableFragment implements View.OnClickListener {

    /**
     * Set only in onIntentReceived; the CacheUtils calls in onClick and refreshCacheSize receive
     * whatever it holds at that moment.
     */
    private Context mContext;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView alarmNumberView;
    private TextView taskNumberView;
    private TextView patrolNumberView;
    private RelativeLayout aboutLayout;
    private RelativeLayout languageLayout;
    /** 平台 */
    private RelativeLayout platformLayout;
    private RelativeLayout cacheLayout;
    private TextView cacheView;
    private TextView versionView;
    private RelativeLayout updateLayout;

    @Override
    protected void onIntentReceived(@NonNull Intent intent) {
        super.onIntentReceived(intent);
        mContext = getActivity();
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);

        FragmentActivity activity = getActivity();
        // The instanceof test also skips the call when the fragment is detached, since
        // getActivity() then returns null.
        if (activity instanceof ParkMainActivity) {
            ((ParkMainActivity) activity).setBackgroundDimmed(true);
        }

        // 1. 绑定视图组件
        bindViews(view);

        // 2.加载版本
        loadVersion();

        // 2. 加载用户信息
        initUserInfo();

        // 3. 获取消息数量
        loadAlarmCounts();
    }

    @Override
    public void onClick(View v) {
        // Four ids are handled here; any other view that reaches this listener falls to default
        // and nothing happens.
        switch (v.getId()) {
            case R.id.civ_mine_avatar:
                PlaceHolderActivity.start(PersonalInfoFragment.class);
                break;

            case R.id.rl_mine_about_layout:
                PlaceHolderActivity.start(AboutFragment.class);
                break;

            case R.id.rl_mine_cache_layout:
                // Clears first and then re-reads the size, so the row shows the new value at once.
                CacheUtils.clearCache(mContext);
                refreshCacheSize();
                break;

            case R.id.rl_mine_update_layout:
                AppUpdater appUpdater = new AppUpdater();
                appUpdater.checkForUpdate(true);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 1. 更新缓存大小
        refreshCacheSize();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home_mine;
    }

    @Override
    public int getTitleRes() {
        return R.string.home_page_personal_center_title;
    }

    private void loadVersion() {
        try {
            // For example "2.4.1_release" splits to "2.4.1" and displays "V2.4.1". An empty name
            // displays nothing, and any exception keeps the view's previous text.
            String versionName = UserSession.getVersionName().split("_")[0];
            String version = StringUtils.isEmpty(versionName) ? "" : "V" + versionName;
            versionView.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCacheSize() {

        try {
            // On failure the size text is blanked rather than left showing an old value.
            String existingCacheSize = CacheUtils.getCacheSize(mContext);
            cacheView.setText(existingCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            cacheView.setText("");
        }
    }

    private void bindViews(View view) {
        avatarView = view.findViewById(R.id.civ_mine_avatar);
        nameView = view.findViewById(R.id.tv_mine_name);
        alarmNumberView = view.findViewById(R.id.tv_mine_alarm_number);
        taskNumberView = view.findViewById(R.id.tv_mine_task_number);
        patrolNumberView = view.findViewById(R.id.tv_mine_patrol_number);
        aboutLayout = view.findViewById(R.id.rl_mine_about_layout);
        languageLayout = view.findViewById(R.id.rl_mine_language_layout);
        platformLayout = view.findViewById(R.id.rl_mine_platform_layout);
        cacheLayout = view.findViewById(R.id.rl_mine_cache_layout);
        cacheView = view.findViewById(R.id.tv_mine_cache);
        versionView = view.findViewById(R.id.tv_mine_version);
        updateLayout = view.findViewById(R.id.rl_mine_update_layout);
    }

    private void initUserInfo() {
        UserSession userSession = UserSession.getInstance();

        // 1. 用户名称
        nameView.setText(userSession.getUserName());
        // Listeners are registered here rather than in bindViews, so click handling depends on
        // initUserInfo having run.
        avatarView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
    }

    /**
     * 加载各种消息数量
     */
    private void loadAlarmCounts() {

        // Fills the counters only on success; on failure the views keep their layout text. The
        // create-alarm count goes to the alarm view, the handle-alarm count to the task view and
        // the patrol task count to the patrol view.
        CloudApiClient.getInstance().getAlarmCountTasks((success, errorCode, data) -> {
            if (success) {
                alarmNumberView.setText(String.valueOf(data.getCreateAlarmNum()));
                taskNumberView.setText(String.valueOf(data.getHandleAlarmNum()));
                patrolNumberView.setText(String.valueOf(data.getPatrolTaskNum()));
            }
        });
    }
}
