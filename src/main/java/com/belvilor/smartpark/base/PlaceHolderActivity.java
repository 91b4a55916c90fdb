/*
 * Container activity that hosts one LoadableFragment, named by class name in the launching Intent.
 * The static start methods put that class name under FRAGMENT_CLASS_NAME_KEY and launch this
 * activity, either through ActivityNavigator or, when a result is wanted from a fragment, through
 * that BaseFragment's startActivityForResult. onCreate finds or creates the fragment, builds the
 * title bar from its title and click listeners unless the fragment supplies a menu, and places it
 * in fragment_content tagged with its class name. onPause and onResume then hide and show the
 * fragment as the activity leaves and returns.
 */
package com.belvilor.smartpark.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;

import app.net.util.CollectionUtils;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

/**
 * activity容器
 *
 */
public class PlaceHolderActivity extends BaseActivity {
    public static final String FRAGMENT_CLASS_NAME_KEY = "fragment_class_name";

    public static final String FRAGMENT_BEAN_SEQUENCE_KEY = "fragment_bean_sequence";

    /**
     * Boolean extra: when true, the fragment's title-bar buttons are not added.
     */
    public static final String HIDE_OPER_BTN_KEY = "hide_oper_btn_flag";

    private LoadableFragment fragment;

    public static void start(Class<? extends LoadableFragment> fragmentClass) {
        start(fragmentClass, null);
    }

    public static void startFragment(Class<? extends LoadableFragment> fragmentClass) {
        start(fragmentClass);
    }

    public static LoadableFragment createFragment(String className) {

        Logger.trace();
        // An empty name, or a class that is not a LoadableFragment, gives null. A class that
        // cannot be found is logged and also gives null.
        if (StringUtils.isEmpty(className)) {
            return null;
        }

        Object obj;
        try {
            Class<?> classz = Class.forName(className);
            obj = CollectionUtils.newInstance(classz);
            if (obj instanceof LoadableFragment) {
                return (LoadableFragment) obj;
            }
        } catch (ClassNotFoundException e) {
            Logger.exception(e);
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        // While the fragment reports its navigation as hidden, back presses are ignored.
        if (null != fragment && fragment.isNavigationHidden()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        FragmentManager manager = getSupportFragmentManager();
        String className = getIntent().getStringExtra(FRAGMENT_CLASS_NAME_KEY);
        Logger.debug("className: ", className);
        // The class name is also the fragment tag, so a fragment the FragmentManager kept across
        // recreation is reused, and a new instance is built only when none exists.
        fragment = (LoadableFragment)manager.findFragmentByTag(className);
        if (null == fragment) {
            fragment = createFragment(className);
        }

        // Without a fragment, onCreate returns before any layout is set.
        if (null == fragment) {
            return;
        }

        int menuRes = fragment.getMenuRes();
        // A menu resource of 0 means the standard title bar, filled from the fragment's title and
        // listeners. Otherwise the layout is set with title id 0, so no title bar is inflated.
        if (0 == menuRes) {
            setContentView(R.layout.activity_fragment);
            setTitleText(fragment.getTitleText());
            clearOperButtons();
            clearLeftOperButtons();
            boolean needHide = getIntent().getBooleanExtra(HIDE_OPER_BTN_KEY, false);
            if (!needHide) {
                SparseArray<View.OnClickListener> listenerSparseArray = fragment.getRightClickListeners();
                // Each key is the resource id passed to addOperButton, so a drawable id gives an
                // image button and a string id gives a text button.
                for (int cur = 0; cur < listenerSparseArray.size(); cur++) {
                    addOperButton(listenerSparseArray.keyAt(cur), listenerSparseArray.valueAt(cur), false);
                }
                listenerSparseArray = fragment.getLeftClickListeners();
                for (int cur = 0; cur < listenerSparseArray.size(); cur++) {
                    addOperButton(listenerSparseArray.keyAt(cur), listenerSparseArray.valueAt(cur), true);
                }
            }

        } else {
            setContentLayout(R.layout.activity_fragment, 0);
        }

        // The tag matches the findFragmentByTag lookup above.
        manager.beginTransaction().replace(R.id.fragment_content, fragment, className).commit();

        fragment.requestShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isShown checks here and in onResume keep onHide and requestShow from running twice
        // in a row.
        if (null != fragment && fragment.isShown()) {
            fragment.onHide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fragment hidden by onPause is shown again.
        if (null != fragment && !fragment.isShown()) {
            fragment.requestShow();
        }
    }

    public static void startWithIntent(Class<? extends LoadableFragment> fragmentClass, Intent cIntent) {
        start(fragmentClass, cIntent);
    }

    public static void startFragmentWithIntent(Class<? extends LoadableFragment> fragmentClass, Intent cIntent) {
        start(fragmentClass, cIntent);
    }

    public static void start(Class<? extends LoadableFragment> fragmentClass, Intent cIntent) {
        if (fragmentClass != null) {
            start4(fragmentClass.getName(), cIntent);
        }
    }

    public static void start4(String fgClassName, Intent cIntent) {
        if (StringUtils.isEmpty(fgClassName)) {
            return;
        }
        // A null intent is replaced by an empty one; otherwise the caller's intent gets the
        // class-name extra added to it.
        cIntent = null == cIntent ? new Intent() : cIntent;
        cIntent.putExtra(FRAGMENT_CLASS_NAME_KEY, fgClassName);
        ActivityNavigator.getInstance().startActivity(cIntent, PlaceHolderActivity.class);
    }

    public static void start2(@NonNull BaseFragment fragment, Class<? extends LoadableFragment> fragmentClass,
            int requestCode) {
        start3(fragment, fragmentClass, null, requestCode);
    }

    public static void start3(@NonNull BaseFragment fragment, Class<? extends LoadableFragment> fragmentClass,
            Intent cIntent, int requestCode) {
        if (null == fragmentClass) {
            return;
        }

        if (null == cIntent) {
            cIntent = new Intent();
        }

        // If the fragment is not attached to an activity, nothing is started.
        FragmentActivity act = fragment.getActivity();
        if (null != act) {
            cIntent.setClass(act, PlaceHolderActivity.class);
            cIntent.putExtra(FRAGMENT_CLASS_NAME_KEY, fragmentClass.getName());

            fragment.startActivityForResult(cIntent, requestCode);
        }
    }

    public static void start(Class<? extends LoadableFragment> fragmentClass, Intent cIntent, int requestCode) {
        if (null == fragmentClass) {
            return;
        }

        if (null == cIntent) {
            cIntent = new Intent();
        }
        // Same as start4, but started for a result with requestCode through ActivityNavigator.
        cIntent.putExtra(FRAGMENT_CLASS_NAME_KEY, fragmentClass.getName());
        ActivityNavigator.getInstance().startActivityForResult(cIntent, requestCode, PlaceHolderActivity.class);
    }

    public static void startForResult(@NonNull BaseFragment fragment, Class<? extends LoadableFragment> fragmentClass,
            Intent cIntent, int requestCode) {
        start3(fragment, fragmentClass, cIntent, requestCode);
    }

    public static void startForResult(Class<? extends LoadableFragment> fragmentClass, Intent cIntent, int requestCode) {
        start(fragmentClass, cIntent, requestCode);
    }
}
