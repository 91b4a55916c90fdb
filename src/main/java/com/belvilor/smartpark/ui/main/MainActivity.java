/*
 * Main tabbed screen with home (web), manage and me tabs. onCreate checks for an app update,
 * restores the session, starts alarm polling, asks for a password change when the session requires
 * one, and requests the device list. The password screen reports back through onActivityResult,
 * where one status logs the user out. A back press is first held when the web home page hides
 * navigation; otherwise it goes to a shared back-press handler.
 */
package com.belvilor.smartpark.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import sdk.cloud.net.util.StringUtils;
import com.belvilor.smartpark.AppUpdater;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.ui.tab.TabDescriptor;
import com.belvilor.smartpark.ui.tab.TabType;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.base.TabPageActivity;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.manager.account.LogoutHelper;
import com.belvilor.smartpark.ui.module.manage.ManageFragment;
import com.belvilor.smartpark.ui.module.me.ChangePasswordFragment;
import com.belvilor.smartpark.ui.module.me.MeFragment;
import com.belvilor.smartpark.web.H5HomeFragment;
import com.belvilor.smartpark.widget.view.BackPressHandler;
import com.belvilor.smartpark.widget.view.SlideableViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 *
 */
public class MainActivity extends TabPageActivity {
    /**
     * Extra read in onNewIntent; value 5 calls onBottomTabClick, and a missing extra counts as 0.
     */
    public static final String NOTIFICATION_TYPE_KEY = "notification_type";
    /**
     * Request code for the password change screen, matched in onActivityResult.
     */
    public final int passwordRequestCode = 101;
    private BrowseFragment browseFragment;
    private H5HomeFragment homeFragment;
    /**
     * When true, the pager cannot be swiped while the first tab is shown.
     */
    private boolean slideLimited = false;
    private AlarmNotifyTask notifyTask;

    @Override
    public void setContentView(int layoutResID) {
        setContentLayout(R.layout.activity_main, R.layout.activity_main_title);
    }

    @Override
    protected List<TabDescriptor> getTabItems() {
        // The list order sets the tab indices used elsewhere: 0 home, 1 manage, 2 me.
        List<TabDescriptor> descriptors = new ArrayList<>();

        {
            TabDescriptor descriptor = new TabDescriptor();
            descriptor.iconRes = R.drawable.tab_page;
            descriptor.titleRes = R.string.main_bottom_tab_home;
            descriptor.type = TabType.HEADER;
            descriptor.tipEnabled = false;
            // Kept so onBackPressed can ask whether the web page hides navigation.
            homeFragment = new H5HomeFragment();
            descriptor.fragments = new LoadableFragment[]{homeFragment};
            descriptors.add(descriptor);
        }

        {
            TabDescriptor descriptor = new TabDescriptor();
            descriptor.iconRes = R.drawable.tab_manage;
            descriptor.titleRes = R.string.main_bottom_tab_manage;
            descriptor.tipEnabled = false;
            descriptor.type = TabType.HEADER;
            descriptor.fragments = new LoadableFragment[]{new ManageFragment()};
            descriptors.add(descriptor);
        }

        {
            TabDescriptor descriptor = new TabDescriptor();
            descriptor.iconRes = R.drawable.tab_me;
            descriptor.titleRes = R.string.main_bottom_tab_mine;
            descriptor.tipEnabled = false;
            descriptor.type = TabType.HEADER;
            descriptor.fragments = new LoadableFragment[]{new MeFragment()};
            descriptors.add(descriptor);
        }
        return descriptors;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUpdater updater = new AppUpdater();
        updater.checkForUpdate(false);

        // The session is restored before the login check. An empty user id relaunches the app and
        // finishes this screen; the rest of onCreate still runs, and onDestroy stops its alarm poll.
        UserSession.restoreSession();
        if (StringUtils.isEmpty(UserSession.getInstance().getId())) {
            // not logged in, restart the app
            restartApp();
        }

        // The two literals differ, so this branch always runs and the alarm task is always
        // started.
        if (!StringUtils.isEqual("park", "hik")) {
            notifyTask = new AlarmNotifyTask(this);
            notifyTask.start(false);
        }

        checkPasswordChange();
        // Starts the device list fetch; the result reaches GroupCache and its listeners later.
        GroupCache.getInstance().requestData();
    }

    /**
     * CLEAR_TOP removes activities above the launcher activity. Only this screen finishes if the
     * package has no launch intent.
     */
    private void restartApp() {
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        }
        finish();
    }

    public void toggleSlideable() {
        // Flips the limit before computing the swipe permission. Example: turning the limit on
        // while tab 0 is shown gives setSlideable(false), while on any other tab it stays true;
        // initPager runs after the change.
        slideLimited = !slideLimited;
        SlideableViewPager pager = findViewById(R.id.pager);
        pager.setSlideable(!slideLimited || getTabController().getCurrentIndex() != 0);
        initPager();
    }

    public void checkPasswordChange() {
        // Status 1 needs no change; any other value opens the change password screen with type
        // main, whose result returns under passwordRequestCode.
        if (UserSession.getInstance().getPasswordStatus() == 1) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PASSWORD_CHANGE_TYPE", "main");
        PlaceHolderActivity.start(ChangePasswordFragment.class, intent, passwordRequestCode);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same login check as in onCreate, run when the user comes back to this screen.
        if (StringUtils.isEmpty(UserSession.getInstance().getId())) {
            // not logged in, restart the app
            restartApp();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == passwordRequestCode) {
            // After the password screen closes, status 3 logs the user out; any other status keeps
            // this screen open.
            if (UserSession.getInstance().getPasswordStatus() == 3) {
                LogoutHelper.getInstance().logout(this);
            }
        }
    }

    private BackPressHandler backPressHelper = new BackPressHandler();

    @Override
    public void onBackPressed() {
        // Returns without calling the shared handler, so the activity stays open.
        if (getTabController().getCurrentIndex() == 0 && homeFragment != null
                && homeFragment.isNavigationHidden()) {
            // use the web view back first
            return;
        }

        backPressHelper.handleBackPress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // notifyTask is null if onCreate did not reach the point where it is created.
        if (notifyTask != null) {
            notifyTask.stop();
        }
        LogoutHelper.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int notificationType = intent.getIntExtra(NOTIFICATION_TYPE_KEY, 0);
        if (notificationType == 5) {
            onBottomTabClick();
        }
    }
}
