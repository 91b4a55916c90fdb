/*
 * Gives fragments shared helpers that pass soft-input, loading and dialog requests to the host
 * activity, and traces each lifecycle callback. Every forwarding helper gets the host through
 * getHostActivity. Each one does nothing when the fragment is detached or its activity is not a
 * BaseActivity. The resumed flag is set in onResume and cleared in onPause so that subclasses can
 * ask whether the fragment is active. onActivityCreated calls the initData hook, and onDestroyView
 * dismisses any loading indicator still showing.
 */
package com.belvilor.smartpark.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import sdk.cloud.common.log.Logger;

/**
 * Fragment基类，提供共用的变量和方法
 */
public class BaseFragment extends Fragment {
    /** Fragment被唤醒标识 */
    private boolean resumed = false;

    /**
     * 显示软键盘
     *
     * @param view 不能为空
     */
    public void showSoftInput(View view) {
        BaseActivity baseActivity = getHostActivity();
        if (null != baseActivity) {
            baseActivity.showSoftInput(view);
        }
    }

    /**
     * 通过宿主Activity按资源ID显示加载提示
     *
     * @param messageId 字符串资源
     */
    public void showLoadingById(int messageId) {
        BaseActivity baseActivity = getHostActivity();
        if (null != baseActivity) {
            baseActivity.showLoadingById(messageId);
        }
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        BaseActivity baseActivity = getHostActivity();
        if (baseActivity != null) {
            baseActivity.dismissLoading();
        }
    }

    /**
     * 获取宿主Activity
     *
     * @return 宿主Activity
     */
    public BaseActivity getHostActivity() {
        // getActivity() is null before attach and after detach, and instanceof is false for null.
        // That case and a host of another activity type both fall through to null, so every caller
        // here null-checks.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            return (BaseActivity) activity;
        }

        return null;
    }

    /**
     * 隐藏宿主Activity的软键盘，并显示加载提示
     */
    public void showProgress() {
        BaseActivity baseActivity = getHostActivity();
        if (baseActivity != null) {
            baseActivity.hideSoftInput();
            // Hides the keyboard first, then shows the indicator with the shared common_requesting
            // string. The int overload below skips the keyboard step.
            baseActivity.showLoadingById(R.string.common_requesting);
        }
    }

    /**
     * 通过宿主Activity按资源ID显示加载提示
     */
    public void showProgress(int messageId) {
        showLoadingById(messageId);
    }

    /**
     * 判断fragment是否被唤醒
     *
     * @return true 是 false 不是
     */
    public boolean isFragmentResumed() {
        return resumed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.trace(getClass());
        super.onActivityCreated(savedInstanceState);
        // initData runs only after the superclass call completes, so an override can rely on the
        // host activity existing. savedInstanceState is passed through unchanged and is null on a
        // first creation.
        initData(savedInstanceState);
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        Logger.trace(getClass());
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.trace(getClass());
        super.onCreate(savedInstanceState);
        // 配置变化时保留Fragment实例
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.trace(getClass());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.trace(getClass());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.trace(getClass());
        // Dismisses the host's loading indicator before the view is torn down, so one started by
        // this fragment is not left on screen. This is a no-op without a BaseActivity host.
        hideProgress();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Logger.trace(getClass());
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.trace(getClass());
        super.onPause();

        resumed = false;
    }

    @Override
    public void onResume() {
        Logger.trace(getClass());
        super.onResume();

        // Set only after super.onResume() returns, so code running inside the superclass call
        // still sees false. LoadableFragment.requestShow reads this flag through
        // isFragmentResumed.
        resumed = true;
    }

    @Override
    public void onStart() {
        Logger.trace(getClass());
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.trace(getClass());
        super.onStop();
    }

    /**
     * Fragment可以通过实现此方法在Fragment附属的Activity创建完毕后自动初始化界面
     *
     * @param savedInstanceState 保存的状态
     */
    public void initData(Bundle savedInstanceState) {
        // 子类继承
    }

    public void showDialog(int resId, DialogActionListener actionListener){
        // getString resolves through the fragment's context and throws IllegalStateException when
        // the fragment is not attached. The String overload only skips the call in that case.
        showDialog(getString(resId), actionListener) ;
    }

    public void showDialog(String message,DialogActionListener actionListener){
        BaseActivity baseActivity = getHostActivity();
        if (baseActivity != null) {
            baseActivity.showDialog(message,actionListener);
        }
    }

    public void showMessage(String message){
        BaseActivity baseActivity = getHostActivity();
        if (baseActivity != null) {
            baseActivity.showLoading(message);
        }
    }

    public void showDialog(int resId, boolean hideCancel, DialogActionListener actionListener){
        showDialog(getString(resId),hideCancel,actionListener);
    }

    public void showDialog(String message, boolean hideCancel, DialogActionListener actionListener){
        BaseActivity baseActivity = getHostActivity();
        if (baseActivity != null) {
            baseActivity.showDialog(message,hideCancel,actionListener);
        }
    }

    public void showToast(int resId){
        // Goes to the ErrorDialogManager singleton rather than the host, so no BaseActivity is
        // needed. LoadableFragment overrides this to pass its function id.
        ErrorDialogManager.getInstance().showError(resId);
    }
}
