/*
 * Tracks the app's live activities in creation order and starts new screens from whichever one is
 * on top. Activities register with addActivity and removeActivity. The current activity is the
 * newest one that is not finishing, and getContext falls back to the application context stored by
 * init when none is left. Starting from a non-activity context adds NEW_TASK. The finish-all
 * helpers loop over a copy, so the tracked list can change while activities finish.
 */
package com.belvilor.smartpark.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvilor.smartpark.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理与界面跳转
 */
public class ActivityNavigator {

    private static final ActivityNavigator INSTANCE = new ActivityNavigator();

    /**
     * 已创建未销毁的界面，按创建顺序
     */
    private final List<BaseActivity> activities = new ArrayList<>();

    private Context appContext;

    public static ActivityNavigator getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        // init also forgets any tracked activities, so it should run before the first activity
        // registers.
        activities.clear();
    }

    public void addActivity(BaseActivity activity) {
        if (null != activity && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * 最近创建且未结束的界面，没有时返回null
     */
    public BaseActivity getCurrentActivity() {
        // Walks backwards from the newest entry and skips activities that are already finishing;
        // for [A, B] with B finishing, it returns A.
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    /**
     * 当前界面，没有界面时为应用上下文
     */
    public Context getContext() {
        Activity activity = getCurrentActivity();
        return null != activity ? activity : appContext;
    }

    /**
     * 结束除指定类型外的所有界面
     */
    public void finishAllExcept(Class<?> keepClass) {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            // Compares exact classes, so a subclass of keepClass is finished too.
            if (activity.getClass() != keepClass) {
                activity.finish();
            }
        }
    }

    /**
     * 结束所有界面，退出应用
     */
    public void exitApp() {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void startActivity(Intent intent, Class<?> target) {
        Context context = getContext();
        intent.setClass(context, target);
        // Starting an activity from the application context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void start(Intent intent, Class<?> target) {
        startActivity(intent, target);
    }

    /**
     * 从当前界面启动并等待结果；没有界面时按普通方式启动
     */
    public void startActivityForResult(Intent intent, int requestCode, Class<?> target) {
        // Without an activity there is nothing to receive the result, so it falls back to a plain
        // start and requestCode is unused.
        Activity activity = getCurrentActivity();
        if (null == activity) {
            startActivity(intent, target);
            return;
        }
        intent.setClass(activity, target);
        activity.startActivityForResult(intent, requestCode);
    }
}
