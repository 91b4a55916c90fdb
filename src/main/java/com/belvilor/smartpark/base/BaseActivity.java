/*
 * Base activity for the app's screens, which builds each screen from a shared root layout.
 * setupLayout inflates an optional title bar into activity_title and the subclass layout into
 * activity_content, then initViews caches the back button, title text, notice bar and the two
 * button rows. Title-bar buttons are kept in two SparseArrays keyed by the resource id they were
 * built from, so an id is added at most once per side and can be found again for removal.
 * Lifecycle overrides register the activity with ActivityNavigator, track whether it is between
 * onStart and onStop, forward permission results to the pending PermissionRequester, and close the
 * notice and dialogs on destroy. Media mode changes the content's layout rules, while full-screen
 * mode changes window flags.
 */
package com.belvilor.smartpark.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.view.dialog.CommonDialog;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.view.dialog.LoadingDialog;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.permission.PermissionCallback;
import com.belvilor.smartpark.permission.PermissionRequester;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.StatusBarUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import com.belvilor.smartpark.manager.session.SessionManager;
import sdk.cloud.common.log.Logger;

import java.util.Locale;

/**
 * 操作界面基础类
 *
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 通用无效id标识
     */
    private static final int INVALID_ID = -1;

    /**
     * 根布局
     */
    private View rootLayout;

    /**
     * 顶部标题区布局
     */
    private LinearLayout titleLayout;

    /**
     * 顶部标题区返回按钮
     */
    private View backBtn;

    /**
     * 顶部标题区返回按钮文字
     */
    private TextView backText;

    /**
     * 顶部标题区标题文本
     */
    private TextView titleText;

    /**
     * 顶部标题区标题自定义控件
     */
    private View customTitle;

    /**
     * 顶部标题区右按钮对应按钮视图
     */
    private SparseArray<View> operButtons = new SparseArray<>();

    /**
     * 顶部标题区左按钮对应按钮视图
     */
    private SparseArray<View> leftOperButtons = new SparseArray<>();

    /**
     * 顶部标题区左按钮
     */
    protected LinearLayout leftOperBtnLayout;

    /**
     * 顶部标题区右按钮
     */
    protected LinearLayout operBtnLayout;

    /**
     * activity跳转导航工具
     */
    protected ActivityNavigator activityNavigator;

    /**
     * 是否为全屏
     */
    private boolean mediaMode;

    /**
     * 加载进度对话框
     */
    private LoadingDialog loadingDialog;

    /**
     * 提示对话框
     */
    private CommonDialog progressDialog;

    /**
     * 权限请求器
     */
    private PermissionRequester permissionRequest;

    /**
     * 是否处于onStart与onStop之间
     */
    private boolean started;

    /**
     * 顶部通知
     */
    private View noticeView;

    /**
     * 是否为横屏
     */
    protected boolean isLandscape;

    /**
     * 判断资源id是否能作为drawable加载
     *
     * @param resId 资源id
     * @return true 可加载 false 不可加载
     */
    private boolean hasDrawable(int resId) {

        // Loading the id is itself the test: an id that is not a drawable, such as a string
        // resource, makes getDrawable throw, and any Throwable is read as false. addOperButton
        // uses this to choose between an image button and a text button.
        try {

            getResources().getDrawable(resId);
            return true;
        } catch (Throwable e) {

            return false;
        }
    }

    public BaseActivity() {

        // Fields are set in the constructor, before onCreate, so activityNavigator is ready for
        // every lifecycle method. Media mode starts off, so a first setMediaMode(false) call is
        // ignored as already set.
        this.activityNavigator = ActivityNavigator.getInstance();
        this.mediaMode = false;
    }

    /**
     * 是否显示顶部通知
     *
     * @return true 显示 false 未显示
     */
    public boolean isNoticeShowing() {

        // With no notice view in the layout, the notice counts as not shown.
        if (null == noticeView) {
            return false;
        }
        return noticeView.getVisibility() == View.VISIBLE;
    }

    public void enterFullScreen() {

        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared first;
        // exitFullScreen does the same in reverse.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 进入全屏媒体模式
     */
    public void enterMediaMode() {

        // Media mode removes the content's anchor below the title bar, and turning off
        // fitsSystemWindows stops the root from padding itself for the system bars.
        setMediaMode(true);
        setRootFitsSystemWindows(false);
    }

    @Override
    protected void attachBaseContext(Context context) {

        super.attachBaseContext(context);
    }

    /**
     * 设置返回按钮文本内容
     *
     */
    public void setBackText(CharSequence text) {

        // A null text leaves the current label unchanged instead of clearing it; clearBackText
        // does the clearing.
        if (null != backText && null != text) {
            backText.setText(text);
        }
    }

    /**
     * 设置是否横屏显示
     *
     * @param landscape true 横屏 false 竖屏
     */
    public void setLandscape(boolean landscape) {

        // Only the requested orientation changes here. isLandscape is updated later in
        // onConfigurationChanged, which the framework calls only if the activity is declared to
        // handle orientation changes itself.
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 改变顶部标题
     *
     * @param title 标题控件
     */
    public void changeTitle(View title) {

        if (null != title) {
            // The title bar must be inflated and contain top_title_layout. The text title and any
            // earlier custom view are removed so only the new view stays, centered. titleText
            // becomes null, so later setTitleText and setTitleResId calls do nothing.
            RelativeLayout layout = (RelativeLayout)findViewById(R.id.top_title_layout);

            // 移除之前的标题
            layout.removeView(titleText);
            titleText = null;
            if (null != customTitle) {
                layout.removeView(customTitle);
            }

            // 重新设置
            customTitle = title;

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(title, params);
        }
    }

    /**
     * 改变顶部标题显示
     *
     * @param hide 是否隐藏
     */
    public void setTitleLayoutHidden(boolean hide) {

        if(null != titleLayout) {
            titleLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void showLoading(String message) {

        // One LoadingDialog is created lazily and then reused. It can be cancelled with back but
        // not by touching outside it. Calling this again while the dialog is showing only updates
        // the message.
        if (null == loadingDialog) {

            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        loadingDialog.setMessage(message);
    }

    public void setInputMode(int mode) {

        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(mode);
        }
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * 设置根布局是否适应系统窗口
     */
    public void setRootFitsSystemWindows(boolean fitSystemWindows) {

        if (null != rootLayout) {
            rootLayout.setFitsSystemWindows(fitSystemWindows);
        }
    }

    /**
     * 是否显示全屏
     *
     * @param mediamode true 全屏 false 非全屏
     */
    public void setMediaMode(boolean mediamode) {

        // Toggles whether activity_content is anchored below activity_title. A call with the
        // current value returns early. If the content view or its layout params are missing,
        // mediaMode stays unchanged.
        Logger.debug("mediaMode: ", String.valueOf(mediamode));

        if (mediaMode == mediamode) {
            Logger.debug("already set media mode.");
            return;
        }

        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.activity_content);
        if (null == contentLayout) {
            Logger.error("view not found.");
            return;
        }

        LayoutParams params = (LayoutParams)contentLayout.getLayoutParams();
        if (null == params) {
            Logger.error("LayoutParams not found.");
            return;
        }

        if (mediamode) {
            mediaMode = true;

            // An anchor of 0 removes the BELOW rule, so the content starts at the top of its
            // parent and the title bar lies over it.
            params.addRule(RelativeLayout.BELOW, 0);
        } else {
            mediaMode = false;

            // Returning to normal mode puts the content back under the title and makes the title
            // bar and its text fully opaque, undoing any fade set with setTitleAlpha.
            params.addRule(RelativeLayout.BELOW, R.id.activity_title);

            setTitleAlpha(1.0f, true);
        }
    }

    /**
     * 显示进度框
     */
    public void showLoadingById(int messageId) {

        showLoading(getString(messageId));
    }

    /**
     * 显示消息
     *
     * @param message 消息
     */
    public final void showToastRes(int message) {
        ToastUtils.showMessageRes(this, message);
    }
    /**
     * 清空返回按钮文本内容
     */
    public void clearBackText() {

        if (null != backText) {
            backText.setText("");
        }
    }

    /**
     * 清空顶部标题区左按钮
     */
    public void clearLeftOperButtons() {

        // The views and the id map are cleared together, so the same ids can be added again
        // afterwards.
        if (null != leftOperBtnLayout) {
            leftOperBtnLayout.removeAllViews();
            leftOperButtons.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // 2 is Configuration.ORIENTATION_LANDSCAPE, so any other orientation value counts as
        // portrait.
        isLandscape = newConfig.orientation == 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.lifecycle(getClass());

        super.onCreate(savedInstanceState);

        // The shared navigator tracks this activity from here until onDestroy removes it. The
        // volume keys control the music stream while this activity is in front.
        activityNavigator.addActivity(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onDestroy() {

        Logger.lifecycle(getClass());

        // The notice, the loading dialog and the prompt dialog are closed before the activity
        // leaves the navigator. Because loadingDialog is set to null, any later showLoading builds
        // a new dialog.
        hideNotice();

        dismissLoading();

        dismissDialog();

        loadingDialog = null;

        activityNavigator.removeActivity(this);

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        Logger.lifecycle(getClass());

        super.onPause();
    }

    @Override
    protected void onRestart() {

        Logger.lifecycle(getClass());

        super.onRestart();
    }

    @Override
    protected void onResume() {

        Logger.lifecycle(getClass());

        super.onResume();

        // Returning from the system settings page finishes a pending permission request.
        if (null != permissionRequest) {
            permissionRequest.onResume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (null != permissionRequest) {
            // Results are forwarded only while a request is pending; the requester's onFinished
            // callback sets permissionRequest back to null.
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {

        Logger.lifecycle(getClass());

        super.onStart();

        // started is read by isOnlineAndStarted, which therefore returns false for a stopped
        // activity even when the session is online.
        started = true;
    }

    @Override
    protected void onStop() {

        Logger.lifecycle(getClass());

        super.onStop();

        started = false;
    }

    /**
     * 清空顶部标题区右按钮
     */
    public void clearOperButtons() {

        if (null != operBtnLayout) {
            operBtnLayout.removeAllViews();
            operButtons.clear();
        }
    }

    /**
     * 移除提示框
     */
    public void dismissDialog() {

        // Only the most recently shown prompt dialog is held, so this closes that one and forgets
        // it.
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public void dismissLoading() {

        // The dialog object is kept after dismissal so that showLoading can reuse it.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 退出全屏
     */
    public void exitFullScreen() {

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * 初始化layout
     *
     */
    @Override
    public void setContentView(int layoutResID) {

        // Every plain setContentView call goes through the shared root with the default title bar,
        // so subclasses get the title area automatically.
        setContentLayout(layoutResID, R.layout.activity_title_layout);
    }

    /**
     * 弹出软键盘
     */
    public void showSoftInput(View fromView) {

        if (fromView == null) {
            Logger.error("view is null");
            return;
        }

        DensityUtils.showSoftInput(this, fromView);
    }

    public void exitMediaMode() {

        setMediaMode(false);
        setRootFitsSystemWindows(true);
    }

    /**
     * 直接调用父类finish退出activity
     */
    public void finishActivity() {
        // Calls the framework finish directly, which bypasses any override of finish in a
        // subclass.
        super.finish();
    }

    /**
     * 隐藏顶部通知
     */
    public void hideNotice() {

        if (null != noticeView) {
            // The listener is dropped together with hiding, so a hidden notice no longer holds a
            // click handler.
            noticeView.setOnClickListener(null);
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {

        DensityUtils.hideSoftInput(this, getCurrentFocus());
    }

    /**
     * Called by setupLayout only when a title layout was inflated. Any lookup returns null if that
     * title layout lacks the id, and the other methods check these fields for null before they use
     * them.
     */
    protected void initViews() {

        // 顶部通知
        noticeView = findViewById(R.id.title_notice);

        // 返回键
        backBtn = findViewById(R.id.back_btn);
        backText = (TextView)findViewById(R.id.back_text);
        if (null != backBtn) {
            backBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The back button goes through onBackPressed, so a subclass override of back
                    // handling applies to this button too.
                    onBackPressed();
                }
            });
        }

        // 标题
        titleText = (TextView)findViewById(R.id.title_text);

        // 操作按钮区域
        operBtnLayout = (LinearLayout)findViewById(R.id.oper_btn_layout);

        // 操作按钮区域
        leftOperBtnLayout = (LinearLayout)findViewById(R.id.left_oper_btn_layout);
    }

    /**
     * 判断会话是否有效
     */
    public boolean isOnlineAndStarted() {

        // 会话有效并且界面已启动
        return SessionManager.getInstance().getSession().isOnline() && started;
    }

    /**
     * 判断是否为横屏模式
     *
     * @return true 横屏 false 竖屏
     */
    public boolean isLandscapeMode() {

        return isLandscape;
    }

    public void setContentLayout(int layoutResID, int titleLayoutResId) {

        // A title layout id of 0 or less means no title bar. The root background here is always
        // white, and the boolean tells DensityUtils whether a title bar exists.
        setupLayout(layoutResID, titleLayoutResId, R.color.color_FFFFFF);
        DensityUtils.setupWindow(getWindow(), titleLayoutResId > 0);
    }

    /**
     * 添加文字按钮
     *
     * @param oper 文字资源id
     */
    public void addTextButton(int oper, OnClickListener listener, boolean leftLayout) {

        // INVALID_ID (-1) is a negative location, so the button is appended at the end of its row.
        addTextButton(INVALID_ID, oper, listener, leftLayout);
    }

    /**
     * 设置顶部标题
     *
     * @param title 标题资源id
     */
    public void setTitleResId(int title) {

        if (null != titleText) {
            titleText.setText(title);
        }
    }

    /**
     * 移除顶部标题区右按钮
     *
     * @param title 按钮对应的资源id
     */
    public void removeOperButton(int title) {

        // Removes right-side buttons only, looked up by the resource id they were added with; an
        // unknown id does nothing.
        if (null != operBtnLayout && null != operButtons.get(title)) {
            operBtnLayout.removeView(operButtons.get(title));
            operButtons.remove(title);
        }
    }

    /**
     * 显示消息
     *
     * @param message 消息
     */
    public final void showToast(String message) {
        ToastUtils.showMessage(this, message);
    }

    /**
     * 设置标题图标
     *
     * @param leftDrawable 左侧图标
     */
    public void setTitleIcon(int leftDrawable) {

        if (null != titleText) {
            // The drawable goes to the left of the title text; passing 0 removes it.
            titleText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, 0, 0, 0);
        }
    }

    public void setupLayout(int layoutResID, int titleLayoutResId, int backgroudResId) {

        // The real content view is always activity_root. The title layout and the caller's layout
        // are inflated into its containers afterwards, so the ids used across this class must
        // exist in activity_root or in the title layout.
        super.setContentView(R.layout.activity_root);
        StatusBarUtils.setupStatusBar(this);

        // 顶部标题栏
        if (titleLayoutResId > 0) {
            titleLayout = (LinearLayout)findViewById(R.id.activity_title);
            View.inflate(this, titleLayoutResId, titleLayout);

            // initViews runs only after the title layout has been inflated, because most of the
            // views it looks up live inside that layout.
            initViews();
        }

        // 顶部通知
        noticeView = findViewById(R.id.title_notice);

        // 填充内容界面
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.activity_content);
        View.inflate(this, layoutResID, contentLayout);

        rootLayout = findViewById(R.id.activity_root_layout);

        // 设置背景
        if (null != rootLayout && backgroudResId > 0) {
            // When a background is set, the title bar is made transparent so the root background
            // shows through it.
            rootLayout.setBackgroundResource(backgroudResId);
            if (null != titleLayout) {
                titleLayout.setBackgroundResource(R.color.transparent);
            }
        }
    }

    /**
     * 添加文字按钮
     *
     * @param location 插入位置，小于0时添加到末尾
     * @param oper 文字资源id
     */
    public void addTextButton(int location, int oper, OnClickListener listener, boolean leftLayout) {

        // 顶部标题栏
        if (null == operBtnLayout) {
            // The null check and the duplicate check both return before any view is created, so a
            // refused call changes nothing.
            Logger.error("error: operBtnLayout is null");
            return;
        }

        // 判重
        if (null != (leftLayout ? leftOperButtons : operButtons).get(oper)) {
            Logger.error("error: already add");
            return;
        }

        // 构造文本按钮
        Button btn = new Button(this.getApplicationContext());

        // The button is built on the application context, not the activity, so it is styled by the
        // application's theme rather than this activity's theme.
        btn.setOnClickListener(listener);
        btn.setText(oper);
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.sel_common_image_btn);

        // A negative location appends the button. Otherwise location is the child index in the
        // chosen row; for example, 0 puts the button first.
        if (location < 0) {
            if (leftLayout) {
                leftOperBtnLayout.addView(btn);
            } else {

                operBtnLayout.addView(btn);
            }
        } else {
            if (leftLayout) {
                leftOperBtnLayout.addView(btn, location);
            } else {

                operBtnLayout.addView(btn, location);
            }
        }

        // Margins are set after addView, because setLayoutParams replaces the params the row gave
        // the button.
        setButtonMargin(btn);

        if (leftLayout) {
            // The key is the text resource id, so a second add with the same id on the same side
            // is refused, and removeOperButton can find the button.
            leftOperButtons.put(oper, btn);
        } else {

            operButtons.put(oper, btn);
        }
    }

    /**
     * 改变标题栏显示
     *
     * @param hide 是否隐藏
     */
    public void setTitleBarVisible(boolean hide) {

        // true hides the bar and false shows it; hideTitleBar passes true and showTitleBar passes
        // false.
        findViewById(R.id.activity_title).setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 添加操作按钮，资源为drawable时添加图片按钮，否则添加文字按钮
     */
    public void addOperButton(int oper, OnClickListener listener, boolean leftLayout) {

        // A drawable id becomes an image button. A string id cannot be loaded as a drawable, so it
        // becomes a text button labelled with that string.
        if (hasDrawable(oper)) {
            addImageButton(oper, listener, leftLayout);
        } else {
            addTextButton(oper, listener, leftLayout);
        }
    }

    /**
     * 设置返回按钮是否隐藏
     *
     * @param visible true 隐藏 false 显示
     */
    public void setBackButtonVisible(boolean visible) {

        if (null != backBtn) {
            // The meaning is inverted: true hides the back button and false shows it.
            backBtn.findViewById(R.id.back_btn).setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置返回按钮文本内容
     *
     */
    public void setBackTextRes(int text) {

        if (null != backText) {
            backText.setText(text);
        }
    }

    public void setStatusBarTheme(int theme) {

        // Only stores the theme in ErrorDialogManager; this method changes nothing else.
        ErrorDialogManager.getInstance().setTheme(theme);
    }

    /**
     * 设置透明度
     *
     */
    public void setTitleAlpha(float a, boolean withText) {
        Logger.debug("alpha: ", Float.toString(a));

        // Values outside the range 0 to 1 are ignored entirely.
        if (a < 0.f || a > 1.f) {
            return;
        }

        View shadowView = findViewById(R.id.activity_title_shadow);
        if (null != shadowView) {
            shadowView.setAlpha(a);
        }

        if (null != titleLayout) {

            // (int)(255 * a) goes into the alpha byte and is combined with the RGB of
            // color_FFFFFF. For a = 0.5 the alpha is 127 (0x7F). For a = 1 the product is
            // 0xFF000000, a negative int, which is still a fully opaque ARGB value.
            int color = ((int)(255 * a) * 0x1000000) | (getResources().getColor(R.color.color_FFFFFF) & 0xFFFFFF);
            titleLayout.setBackgroundColor(color);

            if (withText) {
                // The text fades only when withText is set, so a caller can fade the bar while
                // keeping the title readable.
                View tmpTextText = titleLayout.findViewById(R.id.title_text);
                if (null != tmpTextText) {
                    tmpTextText.setAlpha(a);
                }
            }
        }
    }

    /**
     * 显示顶部通知
     */
    public void showNotice(String message, OnClickListener listener) {

        // This works only when the layout provides title_notice, and it assumes a notice_text view
        // inside it.
        if (null == this.noticeView) {
            Logger.error("showNotice noticeView not found");
            return;
        }

        TextView textView = (TextView)this.noticeView.findViewById(R.id.notice_text);
        textView.setText(message);
        // Each call replaces the click listener; hideNotice removes it.
        this.noticeView.setOnClickListener(listener);
        this.noticeView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置进度框的正在加载文本内容
     *
     */
    public void setLoadingMessage(String content) {

        // Only updates a dialog that already exists; it never creates or shows one.
        if (null != loadingDialog) {
            loadingDialog.setMessage(content);
        }
    }

    /**
     * 设置标题内容
     *
     */
    public void setTitleText(CharSequence text) {

        if (null != titleText && null != text) {
            titleText.setText(text);
        }
    }

    /**
     * 添加界面按钮
     *
     * @param logoId 图片id
     */
    public void addImageButton(int logoId, OnClickListener listener, boolean leftLayout) {

        // As with text buttons, INVALID_ID appends the button at the end of the row.
        addImageButton(INVALID_ID, logoId, listener, leftLayout);
    }

    /**
     * 添加界面按钮
     *
     * @param location 插入位置，小于0时添加到末尾
     * @param logoId 图片id
     */
    public void addImageButton(int location, int logoId, OnClickListener listener, boolean leftLayout) {

        // 顶部标题栏
        if (null == operBtnLayout) {
            Logger.warn("activity not contains any operBtnLayout");
            return;
        }

        // 判重
        if (null != (leftLayout ? leftOperButtons : operButtons).get(logoId)) {
            Logger.error("error: already add");
            return;
        }

        // 构造图片按钮
        ImageButton btn = (ImageButton)View.inflate(this, R.layout.activity_title_operbtn, null);
        // The cast above needs the root of activity_title_operbtn to be an ImageButton. The
        // caller's image, the background and centered scaling are applied to it here.
        btn.setImageResource(logoId);
        btn.setBackgroundResource(R.drawable.sel_common_image_btn);
        btn.setScaleType(ScaleType.CENTER);
        btn.setOnClickListener(listener);

        // An AnimationDrawable stays on its first frame until start is called, so animated icons
        // are started right away.
        if ((btn.getDrawable() instanceof AnimationDrawable)) {
            ((AnimationDrawable)btn.getDrawable()).start();
        }

        if (location < 0) {
            if (leftLayout) {
                leftOperBtnLayout.addView(btn);
            } else {

                operBtnLayout.addView(btn);
            }
        } else if (leftLayout) {
            leftOperBtnLayout.addView(btn, location);
        } else {
            operBtnLayout.addView(btn, location);
        }

        setButtonMargin(btn);

        if (leftLayout) {
            // The key is the image id, the same one used by the duplicate check and by
            // removeOperButton.
            leftOperButtons.put(logoId, btn);
        } else {

            operButtons.put(logoId, btn);
        }
    }

    private void setButtonMargin(View v) {

        // 设置边距
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Every title button gets a 5 dp left gap and fills the height of its row, while its width
        // follows its content.
        param.setMargins(DensityUtils.dp2px(5.0F), 0, 0, 0);
        v.setLayoutParams(param);
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param listener 监听器
     */
    public CommonDialog showDialog(int lTypeID, int message, DialogActionListener listener) {

        // The type is applied after the dialog has already been shown by the two-argument
        // showDialog.
        CommonDialog dialog = showDialog(message, listener);
        dialog.setType(lTypeID);
        return dialog;
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param listener 监听器
     */
    public CommonDialog showDialog(int lTypeID, String message, DialogActionListener listener) {

        CommonDialog dialog = showDialog(message, listener);
        dialog.setType(lTypeID);
        return dialog;
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param listener 监听器
     */
    public CommonDialog showDialog(int message, DialogActionListener listener) {

        return showDialog(getString(message), listener);
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param listener 监听器
     */
    public CommonDialog showDialog(String message, DialogActionListener listener) {

        // Each call builds a new CommonDialog and stores it in progressDialog, so dismissDialog
        // reaches only the latest one. The dialog can be cancelled with back but not by touching
        // outside it.
        progressDialog = new CommonDialog(this, listener);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        progressDialog.setMessage(message);

        return progressDialog;
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param listener 监听器
     */
    public CommonDialog showDialog(int message, boolean negative, DialogActionListener listener) {

        return showDialog(getString(message), negative, listener);
    }

    /**
     * 显示对话框
     *
     * @param message 消息
     * @param negative 是否可取消
     * @param listener 监听器
     */
    public CommonDialog showDialog(String message, boolean negative, DialogActionListener listener) {

        // Uses the constructor that takes the extra true flag. negative decides whether back can
        // cancel the dialog; touching outside never does.
        progressDialog = new CommonDialog(this, true, listener);
        progressDialog.setCancelable(negative);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        progressDialog.setMessage(message);

        return progressDialog;
    }

    /**
     * 更新Context语言
     *
     * @param context 上下文
     * @param pLocal 语言
     */
    private Context updateLocaleContext(Context context, Locale pLocal) {
        // From API 24 the locale is set as a list that also becomes the process default. From API
        // 19 only the single locale is set. Below API 19 the context is returned unchanged.
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(pLocal);
            LocaleList pLocaList = new LocaleList(pLocal);
            LocaleList.setDefault(pLocaList);
            configuration.setLocales(pLocaList);
            context = context.createConfigurationContext(configuration);
        } else if (Build.VERSION.SDK_INT >= 19) {
            configuration.setLocale(pLocal);
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    /**
     * 请求运行权限
     *
     * @param callback 结果回调
     * @param permissions 权限列表
     */
    public void requestPermissions(PermissionCallback callback, String... permissions) {

        Logger.trace();

        // A new requester replaces any pending one, and onResume and onRequestPermissionsResult
        // forward to whichever requester is current.
        permissionRequest = new PermissionRequester(this, callback);
        permissionRequest.setListener(new PermissionRequester.PermissionListener() {

            @Override
            public void onFinished(PermissionRequester requester) {

                // Clearing the field when the request finishes stops any further forwarding from
                // onResume.
                permissionRequest = null;
            }
        });

        permissionRequest.requestPermissions(permissions);
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {

        setTitleBarVisible(true);
    }

    /**
     * 显示标题栏
     */
    public void showTitleBar() {

        setTitleBarVisible(false);
    }

    /**
     * 设置是否全屏
     */
    public void setFullScreen(boolean fullScreen) {

        if (fullScreen) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    /**
     * 设置底部导航栏是否隐藏，有底部导航栏的界面覆盖此方法
     */
    public void setNavigationBarHidden(boolean hide) {

        // The default does nothing except log; screens that have a navigation bar override this.
        Logger.debug("no navigation bar, hide: ", String.valueOf(hide));
    }

    /**
     * 添加标题栏操作按钮
     */
    public void setRightButton(int oper, OnClickListener listener, boolean leftLayout) {

        // The leftLayout argument still chooses the side, and the id picks an image or a text
        // button as in addOperButton.
        addOperButton(oper, listener, leftLayout);
    }
}
