/*
 * Drives a set of camera video views shown together in one container. The constructor collects
 * each CameraVideoView child of the container, makes itself their play-state listener and wires
 * the title-bar buttons. One view at a time is marked selected. The snapshot, mute and play
 * buttons act on that view, and their icons are redrawn from its state after selection, playback
 * and layout changes. The fullscreen flag decides the container size and each view's fullscreen
 * mode; while fullscreen, an exit button is shown and hidden again after five seconds through the
 * app's main handler. Presenter lifecycle calls are forwarded to every view.
 */
package com.belvilor.smartpark.ui.module.browse.split;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.camera.Camera;

import com.belvilor.smartpark.AppContext;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.browse.DetailPresenter;
import com.belvilor.smartpark.ui.module.device.DeviceListView;
import com.belvilor.smartpark.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分屏播放控制
 */
public class SplitScreenController
        implements DetailPresenter, View.OnClickListener, DeviceListView.OnExpandRequestListener,
        CameraVideoView.VideoPlayListener {

    /**
     * Delay in milliseconds before the exit-fullscreen button hides itself; each showExitButton
     * call restarts this countdown.
     */
    private static final int HIDE_DELAY_MS = 5000;

    // 是否全屏
    private boolean fullscreen = false;

    // 视频
    private final List<CameraVideoView> videoViews = new ArrayList<>();

    // 控件
    private List<View> controlViews = new ArrayList<>();

    // 容器
    private View container;

    private View titleBar;

    // 退出全屏布局
    private View exitFullscreenButton;

    // 抓拍按钮
    private View snapButton;

    // 静音按钮
    private TextView muteButton;
    // 播放控制按钮
    private TextView playButton;

    private Context context;

    /**
     * Posted to the main handler to hide the exit button; it is kept as one instance so
     * removeCallbacks can cancel the pending hide.
     */
    private Runnable hideExitRunnable;

    /**
     * Only direct children of the container that are CameraVideoView are picked up, in child
     * order; that order decides which view is the fallback selection and where the next-view
     * rotation in setCamera wraps to.
     */
    public SplitScreenController(ViewGroup container, ViewGroup exitFullscreenButton, View titleBar) {

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CameraVideoView) {
                CameraVideoView videoView = (CameraVideoView) child;
                videoView.setVideoPlayListener(this);
                videoViews.add(videoView);

                // Tapping a video view selects it through clickListener; this class's own onClick
                // is kept for the control buttons.
                child.setOnClickListener(clickListener);
            }
        }

        this.container = container;
        this.titleBar = titleBar;

        context = container.getContext();

        snapButton = titleBar.findViewById(R.id.btn_snap_split);
        muteButton = titleBar.findViewById(R.id.btn_mute_split);
        playButton = titleBar.findViewById(R.id.btn_play_split);

        // The exit button is looked up in the container, not the title bar, so it is not affected
        // when onExpandRequest hides the title bar.
        this.exitFullscreenButton = this.container.findViewById(R.id.btn_exit_fullscreen);
        View fullscreen = titleBar.findViewById(R.id.btn_fullscreen_split);

        // Buttons that are not found come back as null and are skipped by addControls.
        addControls(snapButton, muteButton, playButton, this.exitFullscreenButton, fullscreen);

        hideExitRunnable = new Runnable() {
            @Override
            public void run() {
                SplitScreenController.this.exitFullscreenButton.setVisibility(View.GONE);
            }
        };

        // Runs with fullscreen false, so the container starts at screen width with a 16:9 height;
        // the icon refresh inside needs at least one video view, because it falls back to index 0.
        refreshLayout();
    }

    @Override
    public void loadDetail() {
        for (CameraVideoView videoView : videoViews) {
            videoView.reload();
        }
    }

    @Override
    public void onDestroy() {
        for (CameraVideoView videoView : videoViews) {
            videoView.release();
        }
    }

    @Override
    public void onStop() {

        for (CameraVideoView videoView : videoViews) {
            videoView.stop();
        }
    }

    /**
     * Reports the fullscreen flag; the layout and exit-button logic read fullscreen through this
     * method.
     */
    @Override
    public boolean isCollected() {
        return fullscreen;
    }

    @Override
    public void refresh() {
        // Returning to the non-fullscreen layout also cancels any pending hide and hides the exit
        // button at once.
        fullscreen = false;
        refreshLayout();
        hideExitButtonNow();
    }

    @Override
    public void setCamera(Camera camera) {
        for (CameraVideoView videoView : videoViews) {
            // A camera that is already shown in some view is only selected, not played a second
            // time.
            if (videoView.hasCamera(camera)) {
                selectVideoView(videoView);
                return;
            }
        }

        // 查找首个为空的画面
        CameraVideoView selectVideoView = null;
        for (CameraVideoView videoView : videoViews) {
            if (videoView.isIdle()) {
                selectVideoView = videoView;
                break;
            }
        }

        // 无空闲窗口时选中下一个
        if (selectVideoView == null) {
            // Example with four views and the third selected: i becomes 3 and the fourth view is
            // chosen. With the fourth selected, i becomes 4 and the choice wraps to the first. If
            // nothing is selected, the result stays null and the camera is not played.
            for (int i = 0; i < videoViews.size(); i++) {
                if (videoViews.get(i).isSelected()) {
                    i = i + 1;

                    selectVideoView = i < videoViews.size() ? videoViews.get(i) : videoViews.get(0);

                    break;
                }
            }
        }

        if (selectVideoView != null) {
            selectVideoView.play(camera);
            selectVideoView(selectVideoView);
        }
    }

    @Override
    public void onVideoStateChanged(boolean hasVideo) {

        // The hasVideo flag is not read; both icons are always taken from the selected view's
        // current state.
        updatePlayIcon();
        updateMuteIcon();
    }

    /**
     * 添加控制按钮
     *
     * @param views
     */
    private void addControls(View... views) {

        for (View view : views) {
            if (view == null) {
                continue;
            }
            controlViews.add(view);

            view.setOnClickListener(this);
        }
    }

    /**
     * 刷新布局尺寸
     */
    private void refreshLayout() {
        int width;
        int height;

        // In fullscreen, the screen height becomes the container width and the screen width
        // becomes its height.
        if (fullscreen) {
            width = DensityUtils.getScreenHeight();
            height = DensityUtils.getScreenWidth();
        } else {
            width = DensityUtils.getScreenWidth();
            // The 16:9 height is derived from the full width and truncated: a width of 1080 gives
            // 607.5, stored as 607.
            height = (int) (width / (16f / 9f));
        }

        ViewGroup.LayoutParams params = container.getLayoutParams();

        // A container with no layout params yet gets plain ViewGroup params; otherwise the
        // existing object is edited in place, so its subclass fields are kept.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }

        container.setLayoutParams(params);

        for (CameraVideoView videoView : videoViews) {
            videoView.setFullscreenMode(isCollected());
        }

        updatePlayIcon();
        updateMuteIcon();
    }

    private void hideExitButtonNow() {

        exitFullscreenButton.setVisibility(View.GONE);

        // Cancels a pending hide so it cannot fire after the button is hidden here and later shown
        // again.
        AppContext.getInstance().getMainHandler().removeCallbacks(hideExitRunnable);
    }

    private void showExitButton() {

        exitFullscreenButton.setVisibility(View.VISIBLE);

        // 延时隐藏
        Handler handler = AppContext.getInstance().getMainHandler();
        // Removing first means repeated calls restart the five-second countdown instead of
        // queueing several hides.
        handler.removeCallbacks(hideExitRunnable);

        handler.postDelayed(hideExitRunnable, HIDE_DELAY_MS);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_play_split:
                togglePlay();
                break;

            case R.id.btn_fullscreen_split:
                setFullscreen(!fullscreen);
                break;

            case R.id.btn_exit_fullscreen:
                setFullscreen(false);
                break;

            case R.id.btn_snap_split:
                // Acts on the selected view, or on the first view when none is selected.
                getSelectedVideoView().snapshot(v);
                break;

            case R.id.btn_mute_split:
                toggleMute();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Forces fullscreen on, so the isCollected check below passes and the exit button is shown
        // with its timer.
        fullscreen = true;
        refreshLayout();

        if (isCollected()) {
            showExitButton();
        }
    }

    /**
     * Falls back to the first view when none is marked selected; with no video views at all,
     * get(0) throws.
     */
    private CameraVideoView getSelectedVideoView() {
        for (CameraVideoView videoView : videoViews) {
            if (videoView.isSelected()) {
                return videoView;
            }
        }

        return videoViews.get(0);
    }

    /**
     * 切换播放状态
     */
    private void togglePlay() {

        // The play icon is redrawn right after toggling rather than waiting for a state callback.
        getSelectedVideoView().togglePlay();

        updatePlayIcon();
    }

    private void updatePlayIcon() {

        if (getSelectedVideoView().isPlaying()) {

            // Playing shows the stop icon and label; any other state shows the continue icon with
            // the play label. Bounds are set from the intrinsic size because setCompoundDrawables
            // draws with the drawable's own bounds.
            Drawable stopDrawable =
                    context.getResources().getDrawable(R.drawable.icon_video_action_stop);
            stopDrawable.setBounds(0, 0, stopDrawable.getIntrinsicWidth(),
                                          stopDrawable.getIntrinsicHeight());
            playButton.setCompoundDrawables(null, stopDrawable, null, null);

            playButton.setText(R.string.module_browse_action_stop);

        } else {

            Drawable playDrawable =
                    context.getResources().getDrawable(R.drawable.icon_video_action_continue);
            playDrawable.setBounds(0, 0, playDrawable.getIntrinsicWidth(),
                                          playDrawable.getIntrinsicHeight());

            playButton.setCompoundDrawables(null, playDrawable, null, null);

            playButton.setText(R.string.module_browse_action_play);
        }
    }

    private void updateMuteIcon() {

        // Shows the mute icon while the selected view is muted, and the cancel icon otherwise.
        if (getSelectedVideoView().isMute()) {
            Drawable muteDrawable = context.getResources().getDrawable(R.drawable.icon_video_mute);
            muteDrawable.setBounds(0, 0, muteDrawable.getIntrinsicWidth(),
                                          muteDrawable.getIntrinsicHeight());
            muteButton.setCompoundDrawables(null, muteDrawable, null, null);
        } else {
            Drawable muteCancelDrawable =
                    context.getResources().getDrawable(R.drawable.icon_video_mute_cancel);
            muteCancelDrawable.setBounds(0, 0, muteCancelDrawable.getIntrinsicWidth(),
                                                muteCancelDrawable.getIntrinsicHeight());
            muteButton.setCompoundDrawables(null, muteCancelDrawable, null, null);
        }
    }

    /**
     * 切换静音状态
     */
    private void toggleMute() {
        // The icon changes only when setMute reports success, so a refused change leaves the old
        // icon in place.
        boolean mute = !getSelectedVideoView().isMute();

        if (getSelectedVideoView().setMute(mute)) {
            updateMuteIcon();
        }
    }

    /**
     * The orientation change goes through the current activity and is skipped when none is
     * tracked; the exit button is shown only when turning fullscreen on.
     */
    private void setFullscreen(boolean fullscreen) {

        BaseActivity baseActivity = ActivityNavigator.getInstance().getCurrentActivity();
        if (null != baseActivity) {
            baseActivity.setLandscape(fullscreen);
        }

        if (fullscreen) {
            showExitButton();
        }

        updatePlayIcon();
        updateMuteIcon();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectVideoView(v);
        }
    };

    private void selectVideoView(View target) {

        for (CameraVideoView videoView : videoViews) {
            // When target is in the list, exactly one view ends up selected. A target outside the
            // list deselects all of them, and later lookups then fall back to the first view.
            videoView.setSelected(target == videoView);
            videoView.refreshSelectedState();
        }

        // Any selection made while fullscreen brings back the exit button and restarts its hide
        // timer.
        if (isCollected()) {
            showExitButton();
        }

        updateMuteIcon();
        updatePlayIcon();
    }

    @Override
    public boolean onExpandRequest(boolean collapsed) {

        // Collapsing hides the title bar with its buttons; returning true reports the request as
        // handled.
        titleBar.setVisibility(collapsed ? View.GONE : View.VISIBLE);

        return true;
    }
}
