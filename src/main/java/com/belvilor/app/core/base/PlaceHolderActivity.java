/*
 * Hosts one BaseFragment named by its class name in an intent extra. The start methods add that
 * extra and launch through ActivityManager or a FragmentHost. onCreate reuses a fragment already
 * held by the FragmentManager under the class-name tag, or creates one by reflection. It then
 * builds the toolbar from the fragment's title, buttons and toolbar mode and puts the fragment
 * into fragment_content. finish, activity results, back presses and pause are forwarded to that
 * fragment.
 */
package com.belvilor.app.core.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;

import com.belvilor.smartpark.R;
import lib.common.base.core.activity.ActivityManager;
import sdk.cloud.common.log.Logger;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

/**
 * Fragment容器
 */
public class PlaceHolderActivity extends ToolbarActions {

    /** fragment类 */
    public static final String EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name";

    public static final String EXTRA_FRAGMENT_BEAN_SEQUENCE = "fragment_bean_sequence";

    /** 隐藏操作按钮标识（true 隐藏, false 不隐藏） */
    public static final String EXTRA_HIDE_OPER_BTN_FLAG = "hide_oper_btn_flag";
    /**
     * 当前Fragment
     */
    private BaseFragment currentFragment;

    /**
     * 根据activity查找当前加载的Fragment
     *
     * @return 当前fragment
     */
    public static BaseFragment getCurrentFragment() {
        // Returns null unless the foreground activity is a PlaceHolderActivity, and even then the
        // field is null if onCreate found no fragment.
        ToolbarActions activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null || !(activity instanceof PlaceHolderActivity)) {
            return null;
        }

        return ((PlaceHolderActivity)activity).currentFragment;
    }

    /**
     * 直接加载fragment
     *
     * @param fragmentClassName fragment的完全限定类名
     * @return {@link BaseFragment} or null
     */
    public static BaseFragment createFragment(String fragmentClassName) {
        Logger.trace();
        if (StringUtils.isEmpty(fragmentClassName)) {
            return null;
        }

        try {
            // An unknown class name is logged and yields null, and so does an instance that is not
            // a BaseFragment.
            Class<?> fragmentClass = Class.forName(fragmentClassName);
            Object fragment = CollectionUtils.newInstance(fragmentClass);
            if (fragment instanceof BaseFragment) {
                return (BaseFragment)fragment;
            }
        } catch (ClassNotFoundException e) {
            Logger.error(e);
        }

        return null;
    }

    /**
     * 通过Intent显示fragment
     *
     * @param fragmentClass 子视图
     */
    public static void start(Class<? extends BaseFragment> fragmentClass) {
        start(fragmentClass, null);
    }

    /**
     * 通过Intent显示fragment
     *
     * @param fragmentClass 子视图
     * @param intent {@link Intent}
     */
    public static void start(Class<? extends BaseFragment> fragmentClass, Intent intent) {
        if (fragmentClass != null) {
            // A null class makes this a no-op.
            start(fragmentClass.getName(), intent);
        }
    }

    /**
     * 根据Fragment名称显示Fragment
     *
     * @param className Fragment名称
     * @param intent {@link Intent}
     */
    public static void start(String className, Intent intent) {
        if (StringUtils.isEmpty(className)) {
            return;
        }
        if (intent == null) {
            // A caller's intent is reused, not copied, so the class-name extra is added to the
            // caller's own object.
            intent = new Intent();
        }

        intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, className);
        ActivityManager.getInstance().startActivity(intent, PlaceHolderActivity.class);
    }

    /**
     * 通过Intent显示Fragment,需要返回结果
     *
     * @param host {@link FragmentHost}
     * @param fragmentClass 子视图
     * @param requestCode 请求码
     */
    public static void startFromFragment(@NonNull FragmentHost host, Class<? extends BaseFragment> fragmentClass,
        int requestCode) {
        startFromFragment(host, fragmentClass, null, requestCode);
    }

    /**
     * 通过Intent显示Fragment,需要返回结果
     *
     * @param host {@link FragmentHost}
     * @param fragmentClass 子视图
     * @param intent {@link Intent}
     * @param requestCode 请求码
     */
    public static void startFromFragment(@NonNull FragmentHost host, Class<? extends BaseFragment> fragmentClass,
        Intent intent, int requestCode) {
        if (fragmentClass != null) {
            if (intent == null) {
                intent = new Intent();
            }

            // A host without an activity starts nothing. Otherwise the launch goes through the
            // host, so the result comes back to the calling fragment.
            Activity activity = host.getActivity();

            if (activity != null) {
                intent.setClass(activity, PlaceHolderActivity.class);
                intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, fragmentClass.getName());

                host.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 通过Intent显示fragment,需要返回结果
     *
     * @param fragmentClass 子视图
     * @param intent {@link Intent}
     * @param requestCode 请求码
     */
    public static void startForResult(Class<? extends BaseFragment> fragmentClass, Intent intent, int requestCode) {
        if (fragmentClass != null) {

            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra(EXTRA_FRAGMENT_CLASS_NAME, fragmentClass.getName());
            ActivityManager.getInstance().startActivityForResult(intent, requestCode, PlaceHolderActivity.class);
        }
    }

    @Override
    public void finish() {
        // The fragment is notified before super.finish() runs.
        if (currentFragment != null) {
            // 通知当前所绑定的Fragment页面结束
            currentFragment.onActivityFinish();
        }

        super.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from activities started by this one are passed on to the hosted fragment.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = currentFragment;
        // The fragment gets the first chance; returning true consumes the back press.
        if (fragment == null || !fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fragmentManager = getFragmentManager();

        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS_NAME);

        Logger.debug(new String[] {"className: ", className});

        // The tag is the class name, the same one used in replace() below, so after the activity
        // is recreated the restored fragment is found instead of a second instance being created.
        currentFragment = (BaseFragment)fragmentManager.findFragmentByTag(className);
        if (currentFragment == null) {
            currentFragment = createFragment(className);
        }

        // With no fragment, onCreate returns before any layout or toolbar setup.
        if (currentFragment == null) {
            return;
        }

        setContentView(R.layout.activity_fragment);

        setToolbarTitle((CharSequence)currentFragment.getTitle());
        resetToolbar();

        // The extra defaults to false, so the fragment's buttons are shown unless a caller passes
        // true.
        boolean hideOperBtnFlag = getIntent().getBooleanExtra(EXTRA_HIDE_OPER_BTN_FLAG, false);

        if (!hideOperBtnFlag) {
            SparseArray<View.OnClickListener> buttons = currentFragment.getButtons();
            // Each key of the fragment's SparseArray is passed with its listener to
            // addRightButton, in key order.
            for (int i = 0; i < buttons.size(); i++) {
                addRightButton(buttons.keyAt(i), buttons.valueAt(i));
            }
        }

        // Only toolbar mode 1 adds the back button; other modes leave it out.
        if (currentFragment.getToolbarMode() == 1) {
            showBackButton();
        }

        // commit() schedules the transaction, so onShow on the next line runs before the fragment
        // is actually attached.
        fragmentManager.beginTransaction().replace(R.id.fragment_content, currentFragment, className).commit();
        currentFragment.onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only fragments that report needsPause are paused.
        if (currentFragment != null && currentFragment.needsPause()) {
            currentFragment.pauseFragment();
        }
    }
}
