/*
 * One tile of a split-screen camera view. play stops whatever is running, stores the camera, asks
 * the API for its sub-stream live URL and hands the answer to the VLC player. Player events hide
 * the spinner and report whether video is playing to the VideoPlayListener. pendingRequest marks
 * the one URL answer still allowed to act, so stop or a later play makes an earlier answer be
 * ignored. The camera stays assigned after stop, which lets reload and togglePlay start it again;
 * release uninitialises the player and comes last.
 */
package com.belvilor.smartpark.ui.module.browse.split;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiCallback;
import api.CloudApiClient;
import app.camera.Camera;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.cameraselect.SnapHelper;

import lib.sdk.core.player.PlayState;
import lib.sdk.core.player.PlayerListener;

import org.videolan.libvlc.media.VlcVideoPlayController;

/**
 * 分屏中的一个画面：播放一台摄像机的子码流，选中时显示边框
 */
public class CameraVideoView extends FrameLayout {

    /** 分屏画面使用子码流 */
    private static final int SUB_STREAM = 1;

    /**
     * Initialised with the texture view in the constructor; only release uninitialises it.
     */
    private final VlcVideoPlayController player = new VlcVideoPlayController();
    private final TextView nameText;
    private final ProgressBar loadingView;
    private final View frameView;
    private final SnapHelper snapHelper;

    private Camera camera;
    /**
     * Handle of the URL request in flight, kept so stop can cancel it; null once answered or
     * cancelled.
     */
    private String urlRequestId;
    /**
     * Token of the newest URL request; a callback whose token no longer matches does nothing.
     */
    private Object pendingRequest;
    /**
     * The mute state last accepted by setMutent; it is applied again each time playback starts.
     */
    private boolean mute;
    private VideoPlayListener playListener;

    public CameraVideoView(Context context) {
        this(context, null);
    }

    public CameraVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_split_camera_item, this);
        TextureView textureView = findViewById(R.id.texture_video);
        nameText = findViewById(R.id.tv_camera_name);
        loadingView = findViewById(R.id.pb_loading);
        frameView = findViewById(R.id.view_selected_frame);

        player.init(textureView);
        player.setEventNotify(new PlayerListener() {
            @Override
            public void onMediaPlaying() {
                loadingView.setVisibility(GONE);
                player.toggleMute(mute);
                notifyState(true);
            }

            @Override
            public void onMediaStopped() {
                loadingView.setVisibility(GONE);
                notifyState(false);
            }

            @Override
            public void onMediaPlayError(int errCode) {
                loadingView.setVisibility(GONE);
                notifyState(false);
            }
        });
        snapHelper = new SnapHelper(context, player);
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        playListener = listener;
    }

    public boolean hasCamera(Camera other) {
        // Cameras match by id, so a different Camera object for the same device still counts; null
        // on either side never matches.
        return null != camera && null != other && camera.getId().equals(other.getId());
    }

    /**
     * 未放入摄像机的画面为空闲
     */
    public boolean isIdle() {
        return null == camera;
    }

    public void play(Camera camera) {
        // Stops first, so an earlier request or stream cannot outlive the switch to the new
        // camera.
        stop();
        this.camera = camera;
        nameText.setText(null == camera ? "" : camera.getName());
        // A null camera leaves the tile idle; an offline camera shows its name but asks for no
        // URL.
        if (null == camera || !camera.isOnline()) {
            return;
        }
        final Camera target = camera;
        // A new object on each call; the identity check in the callback tells this request apart
        // from any later one.
        final Object request = new Object();
        pendingRequest = request;
        loadingView.setVisibility(VISIBLE);
        urlRequestId = CloudApiClient.getInstance().getLiveUrl(camera.getId(), SUB_STREAM, new ApiCallback<String>() {
            @Override
            public void onResult(boolean success, int errCode, String data) {
                // Drops the answer when the camera was changed, or the request was stopped or
                // replaced, in the meantime.
                if (target != CameraVideoView.this.camera || request != pendingRequest) {
                    return;
                }
                pendingRequest = null;
                urlRequestId = null;
                if (success) {
                    player.load(data);
                } else {
                    loadingView.setVisibility(GONE);
                    // On failure, data is appended to the camera name, so the error text shows on
                    // the tile.
                    nameText.setText(target.getName() + " " + data);
                }
            }
        });
    }

    /**
     * 停止播放，摄像机保留
     */
    public void stop() {
        // Clearing the token first turns any answer still on its way into a no-op.
        pendingRequest = null;
        if (null != urlRequestId) {
            CloudApiClient.getInstance().cancelRequest(urlRequestId);
            urlRequestId = null;
        }
        loadingView.setVisibility(GONE);
        player.stop();
    }

    /**
     * 未在播放时重新播放已放入的摄像机
     */
    public void reload() {
        // Restarts only when a camera is set, nothing is playing and no URL request is waiting, so
        // repeated calls do not stack requests.
        if (null != camera && !isPlaying() && null == pendingRequest) {
            play(camera);
        }
    }

    public void release() {
        stop();
        snapHelper.release();
        player.unInit();
    }

    public void togglePlay() {
        if (isPlaying()) {
            stop();
        } else {
            reload();
        }
    }

    public boolean isPlaying() {
        // A paused player counts as playing, so togglePlay on a paused tile stops it.
        return player.isInStatus(PlayState.PLAYING, PlayState.PAUSE);
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * @return 是否设置成功，未播放时失败
     */
    public boolean setMute(boolean mute) {
        // The flag changes only when the player accepts the change.
        if (player.toggleMute(mute)) {
            this.mute = mute;
            return true;
        }
        return false;
    }

    /**
     * 全屏时隐藏名称
     */
    public void setFullscreenMode(boolean fullscreen) {
        nameText.setVisibility(fullscreen ? GONE : VISIBLE);
    }

    public void snapshot(View v) {
        if (null != camera) {
            snapHelper.startSnap(camera.getId(), false);
        }
    }

    public void refreshSelectedState() {
        // Follows the View's own selected state, so it is called after that state changes.
        frameView.setVisibility(isSelected() ? VISIBLE : GONE);
    }

    private void notifyState(boolean hasVideo) {
        if (null != playListener) {
            playListener.onVideoStateChanged(hasVideo);
        }
    }

    public interface VideoPlayListener {
        void onVideoStateChanged(boolean hasVideo);
    }
}
