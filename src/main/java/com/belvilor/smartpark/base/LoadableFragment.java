/*
 * Extends BaseFragment into a page base whose subclasses configure it by overriding getters for
 * layout, title, menu, function id, navigation visibility and title-bar click listeners.
 * onCreateView passes the host's launch Intent to onIntentReceived, reuses an existing view or
 * inflates getLayoutRes, and hands the view to onViewCreated. A shown flag tracks whether the page
 * is displayed. requestShow calls onShow at once when the fragment is resumed; otherwise it sets
 * pendingShow so that onResume calls onShow later. onHide clears the flag.
 */
package com.belvilor.smartpark.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import sdk.cloud.common.log.Logger;

public abstract class LoadableFragment extends BaseFragment {

    public static final int STATE_IDLE = 0;

    public static final int STATE_ACTIVE = 1;

    private boolean shown = false;

    private boolean pendingShow = false;


    /**
     * 功能ID
     */
    public int getFunctionId() {
        // 99 is the default id. TabPageActivity.showFunction rejects 99, so a page keeping this
        // default cannot be selected that way.
        return 99;
    }

    public int getTitleRes() {
        return R.string.app_name;
    }

    @Override
    public void showToast(int resId) {
        // Sends getFunctionId() together with the message resource to the function-specific error
        // path instead of showError.
        ErrorDialogManager.getInstance().showFunctionError(getFunctionId(), resId);
    }


    /**
     * 获取菜单ID
     *
     * @return 菜单ID
     */
    public int getMenuRes() {
        return 0;
    }

    /**
     * 是否隐藏底部导航栏
     *
     * @return 默认不隐藏
     */
    public boolean isNavigationHidden() {
        return false;
    }

    public final String getStringCompat(@StringRes int resId) {
        if (getActivity() == null) {
            // 某些组件初始化并加载未显示时，getActivity()为空
            // 使用全局上下文获取字符串资源
            return AppContextProvider.getInstance().getContext().getString(resId);
        }
        return getString(resId);
    }


    /**
     * 设置Activity的返回码，以供父Activity的通过OnActivityResult方法获取
     *
     * @param resultCode 结果码
     */
    public final void setResultCode(int resultCode) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode);
        }
    }

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected int getLayoutRes() {
        // Subclasses must return a real layout here, because onCreateView inflates this id
        // whenever getView() is null.
        return 0;
    }


    /**
     * 左侧标题栏按钮点击事件
     *
     * @return 点击事件列表
     */
    public SparseArray<View.OnClickListener> getLeftClickListeners() {
        // Returns a fresh empty SparseArray on each call, so a caller may add entries without
        // affecting later calls.
        return new SparseArray<>();
    }

    /**
     * 右侧标题栏按钮点击事件
     *
     * @return 点击事件列表
     */
    public SparseArray<View.OnClickListener> getRightClickListeners() {
        return new SparseArray<>();
    }


    /**
     * 结束当前Activity所对应的Fragment
     */
    public final void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public final void setActivityResult(int resultCode, Intent data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    public final void setResult2(int resultCode, Intent data) {
        setActivityResult(resultCode, data);
    }

    /**
     * 按字符串资源显示加载提示
     */
    public void pushTitle(int titleId) {
        showLoadingById(titleId);
    }

    /**
     * 处理从intent中传递过来的值
     */
    protected void onIntentReceived(Intent intent) {
        // NOP
    }

    public boolean filterFlag(int keyCode, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.traceCaller();
        // Runs before any view exists, so onIntentReceived overrides can set up state that
        // inflation and onViewCreated use. This line dereferences the host activity, so the
        // fragment must be attached.
        onIntentReceived(getActivity().getIntent());
        View target = getView();
        if (target == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            target = inflater.inflate(getLayoutRes(), container, false);
        }

        // This is the class's own single-argument hook, not the framework's onViewCreated(View,
        // Bundle). It runs for both reused and newly inflated views.
        onViewCreated(target);
        return target;
    }

    protected void onViewCreated(View view) {
        // NOP
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delivers a show that was requested while the fragment was not resumed. onShow clears
        // pendingShow, so it fires only once.
        if (pendingShow) {
            onShow();
        }
    }

    /**
     * 获取标题文本
     *
     * @return 标题
     */
    public String getTitleText() {
        return getStringCompat(getTitleRes());
    }


    public void refreshIfShown() {
        // Re-runs onShow only when the page is already shown, which lets subclasses refresh
        // content without marking a hidden page as shown.
        if (isShown()) {
            onShow();
        }
    }

    protected void onVisibilityChanged(boolean visible) {
        // NOP
    }


    /**
     * 当前的Fragment是否已经显示。
     * 在需要处理当前Fragment是否可见才进行界面刷新时，需要使用此方法
     */
    public boolean isShown() {
        return shown;
    }

    public boolean isShowing() {
        return isShown();
    }

    protected void onHide() {
        Logger.trace(getClass());
        shown = false;
    }

    protected void onShow() {
        Logger.trace(getClass());
        pendingShow = false;
        shown = true;
    }

    public void requestShow() {
        // Example: a call made before resume sets pendingShow. The next onResume sees it and calls
        // onShow, which sets shown to true and clears pendingShow. Once the fragment is resumed,
        // the call shows at once.
        if (isFragmentResumed()) {
            onShow();
        } else {
            pendingShow = true;
        }
    }
}
