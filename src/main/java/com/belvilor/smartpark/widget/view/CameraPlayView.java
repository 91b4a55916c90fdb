/*
 * Plays live video for one Camera through a VLC-based player drawing into a TextureView.
 * playCamera stores the camera; if it is online, requestUrl gets a live URL for the chosen stream
 * from CloudApiClient and loads it into the player. PlayEvents then updates the spinner and state
 * text and reports play state to the OrientationListener. Late URL replies are dropped by
 * comparing the camera and a per-request token object. In zoom mode, touches go to a pinch
 * detector that scales the texture between 1x and 4x. PTZ touches go to PtzTouchController,
 * followed by an azimuth refresh.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiCallback;
import api.CloudApiClient;
import app.camera.Camera;
import app.ptz.control.PtzOffset;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.PtzTouchController;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.cameraselect.SnapHelper;
import com.belvilor.smartpark.manager.error.ErrorDialogManager;
import com.belvilor.smartpark.ui.module.device.DeviceIcons;
import com.belvilor.smartpark.utils.DensityUtils;

import lib.sdk.core.player.PlayState;
import lib.sdk.core.player.PlayerListener;

import org.videolan.libvlc.media.VlcVideoPlayController;

/**
 * 实时视频播放视图：按摄像机取直播地址并播放，提供码流切换、抓拍、本地录像、静音、数字缩放和云台控制。
 * 控制按钮布局由外部放入play_container。
 */
public class CameraPlayView extends FrameLayout {

    /** 视图状态：普通 */
    public static final int STATE_NORMAL = 0;
    /** 视图状态：数字缩放 */
    public static final int STATE_ZOOM = 1;

    /**
     * Bound to textureView in the constructor; destroy() releases it with unInit.
     */
    private final VlcVideoPlayController player = new VlcVideoPlayController();
    private final TextureView textureView;
    private final ProgressBar loadingView;
    private final TextView stateText;
    private final TextView azimuthText;
    private final SnapHelper snapHelper;
    private final PtzTouchController ptzController;
    private final ScaleGestureDetector scaleDetector;

    private Camera camera;
    private int streamIndex;
    /**
     * The id returned by getLiveUrl, kept only so the request can be cancelled.
     */
    private String urlRequestId;
    /**
     * A token for the newest URL request; a reply is applied only while this still holds the
     * object created for that request.
     */
    private Object pendingRequest;
    /**
     * When true, onMeasure stops forcing 16:9 and uses the parent's height spec.
     */
    private boolean fullScreen;
    private boolean zoomMode;
    /**
     * The current pinch scale, kept between 1 and 4 and reset to 1 when zoom mode ends.
     */
    private float zoomScale = 1f;

    private OrientationListener playListener;
    private ViewStateListener viewStateListener;

    public CameraPlayView(Context context) {
        this(context, null);
    }

    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_camera_play, this);
        textureView = findViewById(R.id.texture_video);
        loadingView = findViewById(R.id.pb_loading);
        stateText = findViewById(R.id.tv_play_state);
        azimuthText = findViewById(R.id.tv_azimuth);

        player.init(textureView);
        player.setEventNotify(new PlayEvents());
        snapHelper = new SnapHelper(context, player);
        ptzController = new PtzTouchController(context, null);

        // 设置中的码流1为主码流（索引0），其它为子码流（索引1）
        streamIndex = 1 != AppSettings.getInstance().getStreamType() ? 1 : 0;

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply: at 2x, a pinch of 1.5 gives 3x; another 1.5 would give
                // 4.5, which is clamped to 4. Shrinking stops at 1.
                zoomScale = Math.max(1f, Math.min(4f, zoomScale * detector.getScaleFactor()));
                textureView.setScaleX(zoomScale);
                textureView.setScaleY(zoomScale);
                return true;
            }
        });
        // The view starts idle with both the spinner and the state text hidden.
        showIdle(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!fullScreen) {
            // 竖屏时为16:9
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Falls back to the screen width when the spec gives no width.
            if (width == 0) {
                width = DensityUtils.getScreenWidth();
            }
            // Example: a width of 1080 px gives 1080 * 9 / 16 = 607 px after integer division,
            // forced as an EXACTLY height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomMode) {
            // In zoom mode every touch is consumed here, so the view's normal touch handling does
            // not run.
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setCameraPlayListener(OrientationListener listener) {
        playListener = listener;
    }

    public void setViewStateListener(ViewStateListener listener) {
        viewStateListener = listener;
    }

    /**
     * 播放指定摄像机：离线时只显示离线提示，否则取直播地址后播放
     */
    public void playCamera(Camera camera) {
        this.camera = camera;
        // The PTZ controller follows the new camera even when it is null or offline, so it never
        // keeps the previous one.
        ptzController.setCamera(camera);
        // The previous camera's azimuth is hidden until refreshAzimuth fetches one for this
        // camera.
        azimuthText.setVisibility(GONE);
        if (null == camera) {
            showIdle(null);
            return;
        }
        if (!camera.isOnline()) {
            showIdle(getContext().getString(R.string.module_detail_cam_offline));
            return;
        }
        requestUrl();
    }

    private void requestUrl() {
        // Captured so the reply can tell whether the view has since moved to another camera.
        final Camera target = camera;
        final Object request = new Object();
        // The old request is cancelled before the new token is published, so a late reply to the
        // old request fails the token check.
        cancelUrlRequest();
        pendingRequest = request;
        loadingView.setVisibility(VISIBLE);
        stateText.setVisibility(GONE);
        // streamIndex is read now; a later switchStream issues a new request.
        urlRequestId = CloudApiClient.getInstance().getLiveUrl(target.getId(), streamIndex, new ApiCallback<String>() {
            @Override
            public void onResult(boolean success, int errCode, String data) {
                // 期间已换了摄像机或停止播放时丢弃结果
                if (target != camera || request != pendingRequest) {
                    return;
                }
                // Cleared on both success and failure, so reload and onRotationStop see no pending
                // request.
                pendingRequest = null;
                urlRequestId = null;
                if (success) {
                    // The spinner stays visible until onMediaPlaying calls showIdle(null).
                    player.load(data);
                } else {
                    // The server's message is shown when present; a null or empty message falls
                    // back to the ErrorDialogManager text for errCode.
                    showIdle(null == data || data.isEmpty()
                            ? ErrorDialogManager.getInstance().getErrorMessage(0, errCode) : data);
                }
            }
        });
    }

    private void cancelUrlRequest() {
        // Clearing the token makes any reply that still arrives fail its check.
        pendingRequest = null;
        if (null != urlRequestId) {
            CloudApiClient.getInstance().cancelRequest(urlRequestId);
            urlRequestId = null;
        }
    }

    /**
     * 停止播放，摄像机保留以便reload
     *
     * @param resetView true时恢复为未播放的画面
     */
    public void stopPlay(boolean resetView) {
        cancelUrlRequest();
        // The camera is kept, so reload or togglePlay can start it again.
        player.stop();
        if (resetView) {
            showIdle(null);
        }
    }

    /**
     * 未在播放时重新播放当前摄像机
     */
    public void reload() {
        // Nothing happens while playing, while paused, or while a URL is pending, so repeated
        // calls do not stack requests.
        if (null != camera && !isPlaying() && null == pendingRequest) {
            playCamera(camera);
        }
    }

    /**
     * @param stop 播放中时true为停止，false为暂停
     */
    public void togglePlay(boolean stop) {
        // Order: a paused player resumes; a playing one stops or pauses depending on the flag; in
        // any other state the current camera restarts with a new URL request.
        if (player.isInStatus(PlayState.PAUSE)) {
            player.resume();
        } else if (player.isInStatus(PlayState.PLAYING)) {
            if (stop) {
                stopPlay(true);
            } else {
                player.pause();
            }
        } else if (null != camera) {
            playCamera(camera);
        }
    }

    public boolean isPlaying() {
        // Paused counts as playing, so PTZ and reload treat a paused stream as active.
        return player.isInStatus(PlayState.PLAYING, PlayState.PAUSE);
    }

    public boolean isPlayPaused() {
        return player.isInStatus(PlayState.PAUSE);
    }

    /**
     * 切换码流后重新播放
     *
     * @param index 0主码流，1子码流
     */
    public void switchStream(int index) {
        streamIndex = index;
        // With no camera, or an offline one, only the index is stored for the next playCamera.
        if (null != camera && camera.isOnline()) {
            // The old stream stops before the new URL is requested; requestUrl also cancels any
            // URL request still open.
            player.stop();
            requestUrl();
        }
    }

    public void snapshot(final View v) {
        if (null == camera) {
            return;
        }
        // 抓拍结束前不响应重复点击
        v.setEnabled(false);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);
        snapHelper.startSnap(camera.getId(), false);
    }

    /**
     * @return -1录像未能开始
     */
    public int startRecord(String path) {
        return player.startVideoRecord(path);
    }

    /**
     * @return -1录像未能正常结束
     */
    public int stopRecord() {
        return player.stopVideoRecord();
    }

    public boolean isRecording() {
        return player.isVideoRecording();
    }

    /**
     * @return 是否设置成功
     */
    public boolean setMute(boolean mute) {
        return player.toggleMute(mute);
    }

    public void toggleZoom() {
        // Leaving zoom mode resets the texture to 1x; entering it keeps the current scale of 1
        // until a pinch.
        zoomMode = !zoomMode;
        if (!zoomMode) {
            zoomScale = 1f;
            textureView.setScaleX(1f);
            textureView.setScaleY(1f);
        }
        if (null != viewStateListener) {
            viewStateListener.onViewStateChanged(zoomMode ? STATE_ZOOM : STATE_NORMAL);
        }
    }

    public boolean isZoomMode() {
        return zoomMode;
    }

    /**
     * 云台仅在播放时可用
     */
    public boolean isPtzAvailable() {
        // Because isPlaying includes pause, PTZ stays available while the stream is paused.
        return null != camera && isPlaying();
    }

    public int getPtzType() {
        return null == camera ? 0 : camera.getPtzType();
    }

    /**
     * 云台按钮和手势交给云台控制，松开后刷新方位
     */
    public void handlePtzTouch(View v, MotionEvent event) {
        ptzController.onPtzTouch(v, event);
        // Only ACTION_UP triggers a refresh, not every move event.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            refreshAzimuth();
        }
    }

    private void refreshAzimuth() {
        if (null == camera) {
            return;
        }
        final Camera target = camera;
        CloudApiClient.getInstance().getPtzPosition(target.getId(), new ApiCallback<PtzOffset>() {
            @Override
            public void onResult(boolean success, int errCode, PtzOffset offset) {
                // The reply is ignored if it failed or if the camera changed while it was in
                // flight.
                if (success && target == camera) {
                    azimuthText.setText(DeviceIcons.getAzimuthText(offset));
                    azimuthText.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        ptzController.setFullScreenPtz(fullScreen);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (null != params) {
            // In full screen the view fills the parent's height. Otherwise it uses WRAP_CONTENT,
            // and onMeasure replaces that with an exact 16:9 height.
            params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        // requestLayout runs even without layout params, so onMeasure picks up the new fullScreen
        // flag.
        requestLayout();
    }

    public String getCameraId() {
        return null == camera ? null : camera.getId();
    }

    public String getCameraName() {
        return null == camera ? null : camera.getName();
    }

    /**
     * 轮巡结束：未在播放时回到空闲画面
     */
    public void onRotationStop() {
        // Uses the same pending-request check as reload, so a URL fetch in progress keeps its
        // spinner.
        if (!isPlaying() && null == pendingRequest) {
            showIdle(null);
        }
    }

    public void destroy() {
        // Stops any pending URL request, then releases the snapshot helper, then the player.
        cancelUrlRequest();
        snapHelper.release();
        player.unInit();
    }

    private void showIdle(String message) {
        loadingView.setVisibility(GONE);
        // A null message hides the state text; the spinner is always hidden here.
        stateText.setText(message);
        stateText.setVisibility(null == message ? GONE : VISIBLE);
    }

    private void notifyPlaying(boolean playing) {
        if (null != playListener) {
            playListener.onPlayStateChanged(playing);
        }
    }

    private class PlayEvents extends PlayerListener {
        @Override
        public void onMediaPlaying() {
            showIdle(null);
            notifyPlaying(true);
        }

        @Override
        public void onMediaPaused() {
            notifyPlaying(false);
        }

        @Override
        public void onMediaStopped() {
            notifyPlaying(false);
        }

        @Override
        public void onEndReached() {
            // End of stream is handled as a stop.
            player.stop();
        }

        @Override
        public void onMediaPlayError(int errCode) {
            // The error text replaces the spinner; the camera is kept so togglePlay can retry.
            showIdle(getContext().getString(R.string.module_play_failed));
            notifyPlaying(false);
        }
    }

    /**
     * 播放状态监听
     */
    public interface OrientationListener {
        void onPlayStateChanged(boolean playing);
    }

    /**
     * 视图状态（普通/数字缩放）监听
     */
    public interface ViewStateListener {
        void onViewStateChanged(int state);
    }
}
