package com.belvilor.smartpark.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.camera.Camera;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.view.dialog.CommonDialog;
import com.belvilor.smartpark.component.dialog.GuideHelper;
import com.belvilor.smartpark.component.control.PlayControlBar;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.cameraselect.SnapHelper;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.ui.module.device.DeviceListView;
import com.belvilor.smartpark.ui.module.rotation.RotationPlayer;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.GalleryUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.utils.VideoRecorder;
import com.belvilor.smartpark.widget.view.CameraPlayView;

import sdk.cloud.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the play view, the device list's expand requests and the recorder's
 * timer ticks, so these components report back into the state kept here.
 */
public class CameraPlayController implements DetailPresenter, View.OnClickListener,
        CameraPlayView.OrientationListener, DeviceListView.OnExpandRequestListener, VideoRecorder.TickListener {

    /**
     * 恢复时使用的音量
     */
    private int savedVolume = 0;

    /**
     * 是否全屏
     */
    private boolean landscape = false;

    /**
     * 是否在PTZ控制界面
     */
    private boolean ptzShown = false;

    /**
     * 是否静音
     */
    private boolean muted = false;

    /**
     * 上下文
     */
    Context appContext;

    /**
     * 主、辅码流索引
     */
    private int streamType = 1;

    /**
     * Child of the play view with id play_container; attachPlayView adds each inflated layout here
     * and releaseViews removes it.
     */
    private ViewGroup playContainer;

    /**
     * 云镜控制按钮布局
     */
    private View ptzCtrlPortrait, ptzCtrlLayout;

    /**
     * 控制控件
     */
    private ImageView playButton;

    /**
     * 播放视图控件
     */
    private CameraPlayView cameraView;

    /**
     * 外部容器，展开时隐藏
     */
    private View containerView;

    /**
     * 音量控制
     */
    private AudioManager audioManager;

    /**
     * 当前视图
     */
    private View currentView;

    /**
     * 录像中提示布局
     */
    private View videoLayout;
    /**
     * Found only in the portrait layout and stays null in landscape, which is why updatePlayIcon
     * checks it before use.
     */
    private View playCenter;
    /**
     * Looked up in both layouts; updateMuteIcon and updateStreamIcon use them without null checks,
     * so each layout must contain both ids.
     */
    private ImageView muteButton, streamSwitchButton;
    /**
     * In landscape these come from the current layout; in portrait snap, PTZ and zoom come from
     * containerView instead, and ptzLayout exists only in landscape.
     */
    private View fullscreenButton, snapButton, ptzButton, zoomButton, ptzLayout;
    /**
     * Built once in the constructor and reused; the option colours are refreshed on every
     * showStreamMenu call.
     */
    private PopupWindow streamPopup;
    private LinearLayout streamPopupLayout;
    /**
     * Set to 80dp by 60dp in initPopupWindow; each of the two options gets the full width and half
     * the height.
     */
    private int popupWidth, popupHeight;

    /**
     * 已绑定事件的控件
     */
    private List<View> touchableViews = new ArrayList<>();
    /**
     * In landscape updateRecordIcon casts it to ImageView; in portrait it may be a TextView whose
     * top drawable updateRecordState swaps.
     */
    private View videoButton;
    /**
     * Gate used before recording starts; it is created with a null second argument and released in
     * onDestroy.
     */
    private SnapHelper storageChecker;
    private int retryCount;

    /**
     * 轮播相关
     */
    private RotationPlayer rotationTask;

    /**
     * 录像相关
     */
    private TextView timeText;

    /**
     * 播放控制条
     */
    private PlayControlBar controlBar;

    /**
     * 视图容器设置
     */
    private ViewGroup parentContainer;
    /**
     * Built from appContext and used for both play layouts and for the portrait PTZ panel.
     */
    private LayoutInflater inflater;

    /** 视图展开后，隐藏列表 */
    private boolean controlsHidden = false;
    /** 是否播放中 */
    private boolean playing = false;

    /**
     * Collects the views, builds the stream popup, registers this object as the play view's
     * listener and reads the current media volume so restoreVolume can put it back later.
     */
    public CameraPlayController(CameraPlayView cameraView, ViewGroup parent, View container) {
        appContext = cameraView.getContext();

        this.cameraView = cameraView;
        containerView = container;
        parentContainer = parent;
        storageChecker = new SnapHelper(appContext, null);

        initPopupWindow(appContext);

        controlBar = new PlayControlBar();
        inflater = LayoutInflater.from(appContext);
        playContainer = (ViewGroup) cameraView.findViewById(R.id.play_container);
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        // Captured once here; restoreVolume writes this value back and derives the mute flag from
        // it.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        cameraView.setCameraPlayListener(this);

        // Every state change reported by the play view re-runs refreshViewState, which handles the
        // zoom guide, the zoom button, closing PTZ and the control bar.
        cameraView.setViewStateListener(state -> refreshViewState());

        // The saved setting is inverted into an index: setting 1 gives streamType 0, and any other
        // value, for example 0, gives 1. This local shadows the field until the next line copies
        // it across.
        int streamType = 1 != AppSettings.getInstance().getStreamType() ? 1 : 0;

        this.streamType = streamType;
        // Starts marked muted, so the first toggleMute asks the play view for setMute(false).
        muted = true;
    }

    /**
     * Hands the storage check for this camera to storageChecker. Inside it, an unavailable SD card
     * only shows a toast. Free space is computed as total minus used, and below 200 a confirm
     * dialog appears whose confirm starts recording; for example, total 1000 and used 900 gives
     * 100, which opens the dialog. Otherwise recording starts at once.
     */
    private void checkStorageBeforeRecord() {
        storageChecker.runOnUi(cameraView.getCameraId(), () -> {
            // SD卡可用
            if (GalleryUtils.isSdCardAvailable()) {
                // 剩余空间不足200时，弹出是否继续录像框，否则直接录像
                if ((GalleryUtils.getTotalSize() - GalleryUtils.getUsedSize()) < 200) {
                    CommonDialog dialog = new CommonDialog(appContext, new RecordAnywayCallback(this));
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    String content = appContext.getString(R.string.module_sdcard_no_enough_capacity);
                    dialog.setMessage(content);
                } else {
                    startRecording(appContext);
                }
            } else {
                ToastUtils.show(appContext, appContext.getString(R.string.module_sdcard_unusable));
            }
        });
    }

    /**
     * Key under which GuideHelper shows the zoom guide; the image is chosen by the current
     * orientation.
     */
    private static final String ZOOM_GUIDE_KEY = "g_dgt_zoom";

    private void showZoomGuide() {
        int imgRes = isCollected() ? R.mipmap.guide_dgt_zoom_landscape : R.mipmap.guide_dgt_zoom_portrait;
        GuideHelper.show(appContext, ZOOM_GUIDE_KEY, imgRes);
    }

    /**
     * 释放已有布局使用的资源
     */
    private void releaseViews() {
        // 移除切换的播放视图
        if (null != currentView) {
            // The old layout and its listeners are detached before a new one is added, so views
            // from a previous layout no longer call back into this controller.
            playContainer.removeView(currentView);

            currentView.setOnClickListener(null);
            currentView.setOnTouchListener(null);
        }

        // 绑定事件的控件
        for (View v : touchableViews) {
            v.setOnClickListener(null);
            v.setOnTouchListener(null);
        }
        // Clearing keeps the list limited to the current layout's views; without it, repeated
        // layout switches would keep piling up references.
        touchableViews.clear();

        // 释放控制条资源
        controlBar.release();

        // Nulling these makes the null-guarded updates skip until the next bind; videoButton,
        // videoLayout, timeText and ptzCtrlLayout are left as they are and get overwritten by the
        // next bind.
        playCenter = null;
        fullscreenButton = null;
        snapButton = null;
        ptzButton = null;
        zoomButton = null;
        playButton = null;
        muteButton = null;
        streamSwitchButton = null;

        ptzLayout = null;
    }

    /**
     * 初始化控制条布局
     */
    private void initControlBarLayout() {
        // The top and bottom bars of the current layout are handed to controlBar, so its show,
        // toggle, delayHide and setEnabled calls act on them.
        View topView = currentView.findViewById(R.id.layout_top);
        View bottomView = currentView.findViewById(R.id.layout_bottom);

        controlBar.attach(topView, bottomView, null, null);
    }

    /**
     * 停止录像
     */
    private void stopRecording() {
        // 录像中
        if (null != videoRecorder) {
            // Does nothing unless a recorder exists. A stopRecord result of -1 means the file is
            // not saved and only a toast is shown; any other result saves it. The recorder is
            // cleared in both cases so a new recording can start.
            Logger.log("VideoClick-->", "stop video");
            // 停止录像
            int result = cameraView.stopRecord();
            // 更新录像状态
            videoRecorder.stopRecording();

            // The two layouts show recording differently: landscape swaps the ImageView icon,
            // while portrait uses the selected state and the TextView drawable.
            if (landscape) {
                updateRecordIcon(false);
            } else {
                updateRecordState(false);
            }

            if (result != -1) {
                // 停止录像成功
                videoRecorder.saveVideo();
            } else {
                ToastUtils.show(appContext, appContext.getString(R.string.module_stop_record_failed_cannot_save));
            }

            videoRecorder = null;
        }
    }

    /**
     * 切换静音
     */
    private void toggleMute() {
        // 切换成功后标记取反
        if (cameraView.setMute(!muted)) {
            // The flag flips only when the play view reports success; the icon is redrawn either
            // way, so it always matches the flag.
            muted = !muted;
        }

        updateMuteIcon();
    }

    /**
     * 刷新播放控制条
     * 全屏时，非缩放且未打开PTZ才启用控制条
     */
    private void refreshControlBar() {
        // Applies only in landscape: the bar is enabled when neither zoom mode nor the PTZ panel
        // is active. In portrait the bar is left untouched.
        if (isCollected()) {
            controlBar.setEnabled(!cameraView.isZoomMode() && !ptzShown);
        }
    }

    /**
     * Runs on every play-view state change and at the end of attachPlayView. An open PTZ panel is
     * closed through setPtzEnabled(false), which runs its availability checks first.
     */
    private void refreshViewState() {
        if (cameraView.isZoomMode()) {
            showZoomGuide();
        }

        if (null != zoomButton) {
            zoomButton.setSelected(cameraView.isZoomMode());
        }

        if (ptzShown) {
            setPtzEnabled(false);
        }

        if (isCollected()) {
            refreshControlBar();

            if (null != ptzButton) {
                // In landscape the PTZ button is hidden while zoom mode is active.
                ptzButton.setVisibility(cameraView.isZoomMode() ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 全屏布局
     */
    private void bindLandscapeViews() {
        // Looks up every landscape control in the current layout, then sets the record icon from
        // isRecording, so swapping layouts during a recording keeps showing the recording state.
        playButton = (ImageView) currentView.findViewById(R.id.btn_play);
        muteButton = (ImageView) currentView.findViewById(R.id.btn_audio_mute);
        streamSwitchButton = (ImageView) currentView.findViewById(R.id.btn_stream_switch);

        snapButton = currentView.findViewById(R.id.btn_snap);
        videoButton = currentView.findViewById(R.id.btn_video);

        fullscreenButton = currentView.findViewById(R.id.btn_fullscreen);
        ptzButton = currentView.findViewById(R.id.btn_ptz);
        ptzLayout = currentView.findViewById(R.id.layout_ptz);
        ptzCtrlLayout = currentView.findViewById(R.id.layout_ptz_ctrl);
        zoomButton = currentView.findViewById(R.id.btn_zoom);

        videoLayout = currentView.findViewById(R.id.view_camera_play_lin_video);
        timeText = (TextView) currentView.findViewById(R.id.view_camera_play_tv_time);

        updateRecordIcon(cameraView.isRecording());

        initControlBarLayout();

        // Null entries for ids missing from the layout are skipped by bindClickListeners.
        View[] views = {playButton, muteButton, streamSwitchButton,
                fullscreenButton, snapButton, ptzButton, zoomButton, videoButton};

        bindClickListeners(views);

        // The landscape PTZ panel plus its light, focus, zoom and eight direction controls receive
        // touchListener; bindTouchListeners searches currentView for them because landscape is
        // true.
        int[] ids = {
                R.id.layout_ptz, R.id.image_light_up, R.id.image_light_down, R.id.image_focus_near, R.id.image_focus_far,
                R.id.image_zoom_in, R.id.image_zoom_out, R.id.btn_ptz_up, R.id.btn_ptz_down,
                R.id.btn_ptz_left, R.id.btn_ptz_right, R.id.btn_ptz_left_up,
                R.id.btn_ptz_left_down, R.id.btn_ptz_right_up, R.id.btn_ptz_right_down,
        };
        bindTouchListeners(ids);
    }

    private void updateMuteIcon() {
        if (muted) {
            // Chooses one of four images from the muted flag and the orientation.
            muteButton.setImageResource(landscape ? R.drawable.btn_fs_video_mute_ok : R.mipmap.btn_video_mute_ok);
        } else {
            muteButton.setImageResource(landscape ? R.drawable.btn_fs_video_mute : R.mipmap.btn_video_mute);
        }
    }

    private void updatePlayIcon() {
        // Landscape only swaps the full-screen play and pause image; portrait also hides the
        // centre play button while playing.
        if (isCollected()) {
            if (null != playButton) {
                playButton.setImageResource(
                        playing ? R.mipmap.btn_fs_video_pause_nor : R.mipmap.btn_fs_video_play_nor);
            }
        } else {
            if (null != playButton) {
                playButton.setImageResource(
                        playing ? R.mipmap.ic_stop : R.mipmap.ic_play);
            }

            if (null != playCenter) {
                playCenter.setVisibility(playing ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void bindPortraitViews() {
        // The portrait PTZ panel is inflated once without attaching it and reused across layout
        // switches; updatePtzVisibility adds it to parentContainer only when PTZ is shown.
        if (null == ptzCtrlPortrait) {
            ptzCtrlPortrait = inflater.inflate(R.layout.view_ptz_ctrl_portrait, parentContainer, false);
        }

        playCenter = currentView.findViewById(R.id.btn_play_center);
        playButton = (ImageView) currentView.findViewById(R.id.btn_play);
        muteButton = (ImageView) currentView.findViewById(R.id.btn_audio_mute);
        streamSwitchButton = (ImageView) currentView.findViewById(R.id.btn_stream_switch);

        fullscreenButton = currentView.findViewById(R.id.btn_fullscreen);
        // These controls live in the outer containerView, which onExpandRequest hides, not in the
        // play layout.
        snapButton = containerView.findViewById(R.id.btn_snap);
        ptzButton = containerView.findViewById(R.id.btn_ptz);
        zoomButton = containerView.findViewById(R.id.btn_zoom);
        videoButton = containerView.findViewById(R.id.btn_video);

        videoLayout = currentView.findViewById(R.id.view_camera_play_lin_video);
        timeText = (TextView) currentView.findViewById(R.id.view_camera_play_tv_time);

        updateRecordState(cameraView.isRecording());

        View[] views = {ptzCtrlPortrait, playCenter, playButton, muteButton, streamSwitchButton,
                fullscreenButton, snapButton, ptzButton, zoomButton, videoButton};

        bindClickListeners(views);

        int[] portraitIds = {
                R.id.btn_ptz_up, R.id.btn_ptz_down, R.id.btn_ptz_left, R.id.btn_ptz_right
        };

        // Portrait binds only the four direction buttons, searched inside ptzCtrlPortrait because
        // landscape is false.
        bindTouchListeners(portraitIds);
    }

    private void updatePtzVisibility() {
        // Landscape toggles the PTZ layouts against the zoom button and shows the control bar when
        // opening. Portrait marks the PTZ button as selected and adds or removes the shared panel.
        if (isCollected()) {
            if (ptzShown) {
                zoomButton.setVisibility(View.GONE);
                ptzCtrlLayout.setVisibility(View.VISIBLE);
                ptzLayout.setVisibility(View.VISIBLE);
                controlBar.show();
            } else {
                zoomButton.setVisibility(View.VISIBLE);
                ptzCtrlLayout.setVisibility(View.GONE);
                ptzLayout.setVisibility(View.GONE);
            }

            refreshControlBar();
        } else {
            if (ptzShown) {
                ptzButton.setSelected(true);
                // The panel is added only when it has no parent, because adding a view that
                // already has a parent throws on Android.
                if (null == ptzCtrlPortrait.getParent()) {
                    parentContainer.addView(ptzCtrlPortrait);
                }
            } else {
                ptzButton.setSelected(false);
                parentContainer.removeView(ptzCtrlPortrait);
            }
        }
    }

    private void updateStreamIcon() {
        // Stream 0 uses the high-stream images; any other value uses the switch image in landscape
        // or the low image in portrait.
        if (streamType == 0) {
            streamSwitchButton.setImageResource(
                    landscape ? R.mipmap.btn_fs_stream_high_nor : R.mipmap.btn_ss_stream_high_nor);
        } else {
            streamSwitchButton.setImageResource(
                    landscape ? R.mipmap.btn_fs_stream_switch_nor : R.mipmap.btn_ss_stream_low_nor);
        }
    }

    /**
     * Package-private so RecordAnywayCallback can call it after the low-space dialog. It needs
     * playback running and no recorder in progress, and a paused stream only shows a toast. This
     * controller is passed as the recorder's TickListener so onTick can update the timer text.
     */
    void startRecording(Context context) {
        // 正在播放
        if (cameraView.isPlaying() && (null == videoRecorder)) {
            Logger.log("VideoClick-->", "start video");

            if (cameraView.isPlayPaused()) {
                ToastUtils.show(context, context.getString(R.string.module_not_playing_record_failed));
            } else {
                videoRecorder = new VideoRecorder(cameraView.getCameraId(), cameraView.getCameraName(), context, this);

                int result = cameraView.startRecord(videoRecorder.getTempDirectory());
                // 录像成功
                if (result != -1) {
                    videoRecorder.startRecording();

                    if (landscape) {
                        updateRecordIcon(true);
                    } else {
                        updateRecordState(true);
                    }

                } else {
                    // A startRecord result of -1 discards the recorder, so a later attempt is not
                    // blocked by the videoRecorder null check.
                    videoRecorder = null;
                    ToastUtils.show(context, context.getString(R.string.module_record_failed));
                }
            }
        } else {
            ToastUtils.show(context, context.getString(R.string.module_playing_can_record));
        }
    }

    /**
     * For each camera the rotation chooses, any recording is stopped first so it never covers two
     * cameras; then the old stream stops and the new camera plays. onStop drops the task reference
     * so onStop no longer calls stop on a finished rotation.
     */
    private RotationPlayer.PlayCallback rotationListener = new RotationPlayer.PlayCallback() {

        @Override
        public void onPlay(Camera camera) {
            // 视频录制
            CameraPlayController.this.stopRecording();
            // 停止当前播放
            cameraView.stopPlay(true);
            // 传入新摄像头
            cameraView.playCamera(camera);
        }

        @Override
        public void onStop() {
            rotationTask = null;
            // 通知轮播结束
            cameraView.onRotationStop();
        }
    };

    /**
     * Stores the chosen index, ends any recording before the stream changes, then switches and
     * redraws the icon; the popup only passes 0 or 1.
     */
    private void selectStream(int index) {
        streamType = index;

        stopRecording();
        cameraView.switchStream(index);

        updateStreamIcon();
    }

    /**
     * this.onStop ends rotation, any visible recording and playback before the new camera is
     * played.
     */
    @Override
    public void setCamera(Camera camera) {
        // 停止轮播和录像
        this.onStop();
        // 停止当前播放
        cameraView.stopPlay(true);
        // 传入新摄像头
        cameraView.playCamera(camera);
    }

    @Override
    public void loadDetail() {
        cameraView.reload();
    }

    @Override
    public boolean onExpandRequest(boolean expended) {
        // Remembered so the next attachPlayView closes PTZ while expanded; returning true reports
        // the request as handled.
        controlsHidden = expended;
        containerView.setVisibility(expended ? View.GONE : View.VISIBLE);

        return true;
    }

    @Override
    public void onDestroy() {
        // Order matters: playback and recording stop before the play view is destroyed, and the
        // saved volume is restored last.
        this.onStop();
        // 视图资源释放
        cameraView.destroy();
        storageChecker.release();
        // 恢复原有音量
        restoreVolume();
    }

    @Override
    public void onStop() {
        // 先停止轮播
        if (null != rotationTask) {
            // Rotation is stopped first so it cannot move to another camera after playback stops
            // here.
            rotationTask.stop();
        }

        // A recording is ended here only when a recorder exists, the play view reports it is
        // recording and the recording indicator is visible.
        if ((null != videoRecorder) && cameraView.isRecording()) {
            if (videoLayout.getVisibility() == View.VISIBLE) {
                stopRecording();
            }
        }

        cameraView.stopPlay(true);
    }

    private void setFullscreen(boolean fullscreen) {
        // Only asks the current activity to change orientation; nothing happens when there is no
        // current activity.
        BaseActivity activity = ActivityNavigator.getInstance().getCurrentActivity();
        if (null != activity) {
            activity.setLandscape(fullscreen);
        }
    }

    @Override
    public void onStart() {
        // Sets landscape before inflating, because attachPlayView and every bind step read the
        // flag to pick views and images.
        landscape = true;
        View portraitView = inflater.inflate(R.layout.view_camera_play_landscape, playContainer, false);
        attachPlayView(portraitView);
    }

    @Override
    public void refresh() {
        // The portrait counterpart of onStart: it clears the flag and attaches the portrait
        // layout.
        landscape = false;
        View portraitView = inflater.inflate(R.layout.view_camera_play_portrait, playContainer, false);
        attachPlayView(portraitView);
    }

    /**
     * 设置是否显示PTZ控制
     */
    private void setPtzEnabled(boolean enabled) {
        // The panel is refused with a toast when PTZ is unavailable or the PTZ type is 1. Opening
        // it turns zoom mode off first, because zoom and PTZ are not shown together.
        if (!cameraView.isPtzAvailable()) {
            ToastUtils.showRes(appContext, R.string.error_live_ptz_un_ava);
            return;
        }

        if (cameraView.getPtzType() == 1) {
            ToastUtils.show(appContext, appContext.getString(R.string.module_camera_feature_isnot_support));
            return;
        }

        if (enabled && cameraView.isZoomMode()) {
            cameraView.toggleZoom();
        }

        ptzShown = enabled;

        updatePtzVisibility();
    }

    @Override
    public boolean isCollected() {
        // Returns the landscape flag that onStart sets and refresh clears.
        return landscape;
    }

    /**
     * 设置码流弹出框样式
     */
    private void initPopupWindow(Context context) {
        // Example: the popup is 80dp wide and 60dp high, so each option row is 30dp high.
        popupWidth = DensityUtils.dp2px(80);
        popupHeight = DensityUtils.dp2px(60);

        streamPopupLayout = new LinearLayout(context);
        streamPopupLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        streamPopupLayout.setOrientation(LinearLayout.VERTICAL);
        streamPopupLayout.setBackgroundResource(R.color.common_cover);
        streamPopupLayout.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));

        // Options are added in the order 0 then 1, so each child's index equals its stream type;
        // showStreamMenu relies on this to highlight the current stream.
        addStreamOption(context, 0);
        addStreamOption(context, 1);

        // The popup is created focusable, with a transparent background drawable set just below.
        streamPopup = new PopupWindow(streamPopupLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        streamPopup.setTouchable(true);

        // 设置透明背景
        Drawable background = context.getResources().getDrawable(R.color.transparent);
        streamPopup.setBackgroundDrawable(background);
    }

    /**
     * 切换视图布局
     */
    private void attachPlayView(View newView) {
        // Release happens before the activity check, so without a current activity the old layout
        // is removed and nothing replaces it.
        releaseViews();

        BaseActivity activity = ActivityNavigator.getInstance().getCurrentActivity();
        if (null == activity) {
            return;
        }

        currentView = newView;
        playContainer.addView(currentView);

        cameraView.setFullScreen(landscape);

        // 全屏布局
        if (landscape) {
            activity.enterFullScreen();
            bindLandscapeViews();

            // Only the landscape root gets touchListener, so a tap on the video toggles the
            // control bar.
            currentView.setOnTouchListener(touchListener);
        } else {
            activity.exitFullScreen();
            bindPortraitViews();
        }

        // 隐藏，云镜切换为非选中状态，移除云镜布局
        if (controlsHidden) {
            // While the container is expanded, PTZ is reset to closed for the new layout.
            ptzShown = false;
        }

        // All indicators are redrawn from the shared flags; updatePtzVisibility runs last so the
        // panels match ptzShown.
        updatePlayIcon();
        updateStreamIcon();

        refreshViewState();
        updateMuteIcon();
        updatePtzVisibility();
    }

    /**
     * 全屏时更新录像按钮图标
     *
     * @param recording 是否录像
     */
    private void updateRecordIcon(boolean recording) {
        if (recording) {
            // Landscape only: the cast assumes the landscape video button is an ImageView.
            ImageView view = (ImageView) videoButton;
            view.setImageResource(R.mipmap.ic_video_v_putdown);
            videoLayout.setVisibility(View.VISIBLE);
        } else {
            ImageView view = (ImageView) videoButton;
            view.setImageResource(R.mipmap.ic_video_v_normal);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 由于半屏是文字"录像"和图标
     * 故这里需要改变下TextView的显示图标
     *
     * @param recording 是否录像
     */
    private void updateRecordState(boolean recording) {
        if (recording) {
            // setBounds is required because setCompoundDrawables draws a drawable at the bounds it
            // already has, which would otherwise be empty.
            videoButton.setSelected(true);
            videoLayout.setVisibility(View.VISIBLE);
            if (videoButton instanceof TextView) {
                Drawable resid = appContext.getResources().getDrawable(R.drawable.ic_video_h_recording);
                resid.setBounds(0, 0, resid.getIntrinsicWidth(), resid.getIntrinsicHeight());
                ((TextView) videoButton).setCompoundDrawables(null, resid, null, null);
            }
        } else {
            videoButton.setSelected(false);
            videoLayout.setVisibility(View.GONE);
            if (videoButton instanceof TextView) {
                Drawable resid = appContext.getResources().getDrawable(R.drawable.ic_video_h_normal);
                resid.setBounds(0, 0, resid.getIntrinsicWidth(), resid.getIntrinsicHeight());
                ((TextView) videoButton).setCompoundDrawables(null, resid, null, null);
            }
        }
    }

    /**
     * 新增码流切换选择
     */
    private void addStreamOption(Context context, int type) {
        // Each option shows the main or sub label for its type; tapping it selects that stream and
        // closes the popup.
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(context.getResources().getColor(R.color.text_white));
        textView.setText((type == 0) ? context.getString(R.string.common_txt_main)
                : context.getString(R.string.common_txt_sub));
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(v -> {
            selectStream(type);
            streamPopup.dismiss();
        });

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(popupWidth, popupHeight / 2);
        streamPopupLayout.addView(textView, params);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any control view other than the layout root postpones hiding the bar and stops the
            // parent from intercepting, so a held press keeps reaching the PTZ handler. The event
            // is then consumed.
            if (v != currentView) {
                controlBar.delayHide();

                v.getParent().requestDisallowInterceptTouchEvent(true);

                cameraView.handlePtzTouch(v, event);

                return true;
            } else {
                // On the root, only ACTION_DOWN in landscape outside zoom mode toggles the bar;
                // otherwise false is returned so the event is not consumed and can be handled
                // elsewhere, for example by zoom gestures.
                if (isCollected() && !cameraView.isZoomMode()) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        controlBar.toggle();
                        return true;
                    }
                }

                return false;
            }
        }
    };

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 设置轮播
        if ((requestCode == 150) && (resultCode == Activity.RESULT_OK)) {
            int collect = data.getIntExtra("id", 0);
            if (0 != collect) {
                rotationTask = new RotationPlayer(appContext, collect, rotationListener);
                rotationTask.playNext();
            }
        }
    }

    /**
     * 恢复原有音量
     */
    public void restoreVolume() {
        // The flags value 0 sets the volume without showing system UI. muted is recomputed from
        // the saved level, so a saved level of 0 counts as muted.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        muted = (savedVolume == 0);
    }

    private void showStreamMenu(View v) {
        for (int i = 0; i < streamPopupLayout.getChildCount(); i++) {
            TextView textView = (TextView) streamPopupLayout.getChildAt(i);

            Context context = v.getContext();
            // Highlights the option whose index equals streamType in dark red and draws the other
            // in white.
            textView.setTextColor(streamType == i ?
                context.getResources().getColor(R.color.dark_red) :
                context.getResources().getColor(R.color.text_white));
        }

        // showAsDropDown positions the popup below the anchor, so these offsets centre it over the
        // button and lift it above. Example: a 120×40 px button with a 200×150 px popup gives x =
        // (120−200)/2 = −40 and y = −40−150 = −190.
        int xOffset = (v.getWidth() - popupWidth) / 2;
        int yOffset = 0 - v.getHeight() - popupHeight;
        streamPopup.showAsDropDown(v, xOffset, yOffset);
    }

    private void bindClickListeners(View... views) {
        for (View v : views) {
            if (null != v) {
                // Skips nulls and records each bound view so releaseViews can detach it later.
                touchableViews.add(v);
                v.setOnClickListener(this);
            }
        }
    }

    private void bindTouchListeners(int... ids) {
        for (int id : ids) {
            // Ids are searched in the current layout when landscape and in the portrait PTZ panel
            // otherwise.
            View ctrlView = isCollected() ? currentView : ptzCtrlPortrait;
            View v = ctrlView.findViewById(id);

            if (null != v) {
                touchableViews.add(v);
                v.setOnTouchListener(touchListener);
            }
        }
    }

    // ----------------------------------------------
    // 录像相关
    // ----------------------------------------------

    private VideoRecorder videoRecorder;

    @Override
    public void onPlayStateChanged(boolean playing) {
        // Repeated reports of the same state are ignored. When playback stops, any recording is
        // ended and the PTZ panel is closed.
        if (this.playing == playing) {
            return;
        }

        this.playing = playing;
        if (playing) { // 开始播放
            updatePlayIcon();
        } else {
            // 停止录像
            stopRecording();

            updatePlayIcon();

            ptzShown = false;
            updatePtzVisibility();
        }
    }

    @Override
    public void onTick(String tickMsg) {
        // Writes the recorder's elapsed-time text into the current layout's timer.
        timeText.setText(tickMsg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean addToTouchList = true;

        // 取反当前全屏状态
        boolean shouldHideState = !landscape;
        switch (id) {
            case R.id.btn_ptz:
                setPtzEnabled(!ptzShown);
                break;
            case R.id.btn_stream_switch:
                showStreamMenu(v);
                break;
            case R.id.btn_snap:
                cameraView.snapshot(v);
                break;
            case R.id.btn_video:
                if (cameraView.isRecording()) {
                    stopRecording();
                } else {
                    checkStorageBeforeRecord();
                }
                break;
            case R.id.btn_play:
            case R.id.btn_play_center:
                cameraView.togglePlay(shouldHideState);
                break;
            case R.id.btn_fullscreen:
                setFullscreen(shouldHideState);
                break;
            case R.id.btn_zoom:
                cameraView.toggleZoom();
                break;
            case R.id.btn_audio_mute:
                toggleMute();
                break;
            default:
                // Any other clicked view, for example one whose id matches no case, toggles the
                // bar and skips delayHide so the toggle is not followed by another hide timer.
                controlBar.toggle();
                addToTouchList = false;
                break;
        }

        // 按钮点击后重置控制条
        if (addToTouchList) {
            // After any handled button, the bar's automatic hide is postponed.
            controlBar.delayHide();
        }
    }

}
