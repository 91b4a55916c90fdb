/*
 * Plays a camera's recordings on a one-day timeline, with a live/record status label, snapshots,
 * local recording of the stream, mute, portrait/landscape layouts, alarm-event jumps and a
 * rotation mode that plays several cameras in turn. Choosing a camera through selectCamera builds
 * a new RecordTimeLinePresenter for it and sets the day. The presenter reports back through
 * onStateChanged, which calls seekPlayback to choose a TimeSegment and request it. The segment URL
 * arrives in onRecordReady and is loaded into the VLC player. The player's callbacks in
 * VideoEventNotify then move the timeline cursor, and at the end of a segment they continue with
 * the next one. The shared state is seekTimeSec and fromDatePick (both static), pendingSegment and
 * playingSegment, and the year, month and day fields; the rotation list replaces the device list
 * while a rotation runs.
 */
package com.belvilor.smartpark.ui.module.record;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.camera.Camera;
import app.platform.module.api.record.RecordItem;

import lib.sdk.core.player.PlayState;
import lib.sdk.core.player.PlayerListener;
import lib.sdk.core.player.VideoPlayer;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.view.dialog.CommonDialog;
import com.belvilor.smartpark.view.dialog.DialogActionListener;
import com.belvilor.smartpark.component.control.PlayControlBar;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.alarm.AlarmTypeIcons;
import com.belvilor.smartpark.cameraselect.SnapHelper;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.manager.app.AppContextProvider;
import com.belvilor.smartpark.ui.module.device.DeviceIcons;
import com.belvilor.smartpark.ui.module.device.DeviceListView;
import com.belvilor.smartpark.ui.module.record.rotation.RecordRotationFragment;
import com.belvilor.smartpark.utils.ControlStateUtil;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.DensityUtils;
import com.belvilor.smartpark.utils.GalleryUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.utils.VideoRecorder;
import com.belvilor.smartpark.widget.view.BlingImageView;
import com.belvilor.smartpark.widget.view.ScaleLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.videolan.libvlc.media.VlcVideoPlayController;

/**
 * 视频回看
 *
 */
public class RecordBrowseFragment extends LoadableFragment
    implements View.OnClickListener, VideoTimeLineView.TimeSelectListener,
    RecordPreviewView.RecordReadyListener, DatePickerDialog.OnDateSetListener,
    RecordTimeLinePresenter.RecordStateListener, PlayControlBar.ControlListener,
    VideoRecorder.TickListener {

    /**
     * 传递时间参数使用的key
     */
    public static final String ANCHOR_TIME_KEY = "anchor_time";

    /**
     * 传递摄像机ID的key
     */
    public static final String CAM_ID_KEY = "cam_id";

    /**
     * Set from getActivity() in onIntentReceived and used for toasts, dialogs and helpers. It is
     * null until that call.
     */
    private Context context;

    /**
     * 录像布局
     */
    private RelativeLayout mainLayout;

    /**
     * 视频显示布局
     */
    private View videoLayout;

    /**
     * 播放控制栏
     */
    private PlayControlBar controlBar;

    /**
     * 相机录像/快拍控制器
     */
    private SnapHelper recordController;

    /**
     * 摄像机列表控件
     */
    private DeviceListView deviceList;

    /**
     * 底部控制条布局
     */
    private View bottomLayout;

    /**
     * 横屏操作布局
     */
    private View landscapeOperateLayout;

    /**
     * 控制按钮布局
     */
    private View operateVideoHolder;

    /**
     * 是否显示摄像机列表
     */
    private boolean devicePanelExpanded = false;

    /**
     * 是否处于横屏状态
     */
    private boolean isLandscape = false;

    /**
     * 是否处于直播状态
     */
    private boolean isLiveMode = false;

    /**
     * Bound to the presenter in selectCamera and registered in onViewCreated as the
     * RecordReadyListener, so segment URLs come back through onRecordReady.
     */
    private RecordPreviewView previewView;

    /**
     * onStart sets this to true without refreshing the icons or the player. Only toggleMute and
     * updateMuteIcons push the value to the player.
     */
    private boolean isMuted = false;
    /**
     * True only while onViewCreated runs, so that its call to exitFullscreen leaves bottomLayout
     * where the layout file put it and does not install a LayoutTransition.
     */
    private boolean inInit;

    /**
     * The rotation range returned by the rotation picker in onActivityResult. startRotation shows
     * it, and the rotation branch of selectCamera uses it as the playback start and the
     * presenter's date range.
     */
    private Date rotationStartDate;
    private Date rotationEndDate;

    private View timeLineStatusView;

    /**
     * The player renders into this view. In landscape, clicking it shows or hides the control bar.
     */
    private TextureView videoTextureView;

    /**
     * 选择的摄像机
     */
    private Camera camera;

    /**
     * 定位时间（秒）
     */
    private long anchorTimeSecs;

    /**
     * 回看时间轴
     */
    private VideoTimeLineView timeLineView;

    /**
     * 直播/录像标记
     */
    private BlingImageView liveDot;

    /**
     * 播放状态文本
     */
    private TextView realTimeStatusText;

    /**
     * 加载进度
     */
    private ProgressBar progressBar;

    /**
     * 切换日期按钮
     */
    private TextView datePickerBtn;

    /**
     * 横/全屏切换按钮
     */
    private ImageView fullscreenBtn;

    /**
     * 播放/停止按钮
     */
    private ImageView playStopBtn;

    /**
     * 抓拍
     */
    private ImageView snapBtn;

    /**
     * 状态文字提示
     */
    private TextView cameraStatusText;

    /**
     * 录像位置文本
     */
    private TextView recordLocationText;

    /**
     * 静音图标
     */
    private ImageView portraitMuteBtn, landscapeMuteBtn;

    /**
     * 告警事件图标
     */
    private ImageView alarmBtn;

    /**
     * 轮播图标
     */
    private ImageView rotationBtn;

    /**
     * 竖屏录像布局
     */
    private LinearLayout portraitVideoLayout;

    /**
     * 横屏录像布局
     */
    private LinearLayout landscapeVideoLayout;

    /**
     * 竖屏录像图标
     */
    private ImageView portraitVideoIcon;

    /**
     * 横屏录像图标
     */
    private ImageView landscapeVideoBtn;

    /**
     * 竖屏录像时间文本
     */
    private TextView portraitTimeText;

    /**
     * 横屏录像时间文本
     */
    private TextView landscapeTimeView;

    /**
     * 播放控制器，使用VLC播放器
     */
    private VlcVideoPlayController player = new VlcVideoPlayController();

    /**
     * 轮播列表
     */
    private RotationAdapter rotationAdapter;

    /**
     * 轮播列表布局
     */
    private LinearLayout rotationLayout;

    /**
     * 功能区域布局
     */
    private LinearLayout abilityLayout;

    /**
     * 轮播列表
     */
    private ListView rotationList;

    /**
     * 轮播抓拍图标
     */
    private ImageView rotationSnapIcon;

    /**
     * 轮播录像图标
     */
    private ImageView rotationVideoIcon;

    /**
     * 轮播开始文本
     */
    private TextView rotationStartText;

    /**
     * 轮播结束文本
     */
    private TextView rotationEndText;

    /**
     * 录像定时器
     */
    private VideoRecorder recorder;

    /**
     * Target playback time in seconds, applied by seekPlayback once the presenter has loaded a
     * day; 0 means no pending seek. Because it is static, every instance of the fragment shares
     * it.
     */
    private static long seekTimeSec;
    /**
     * When true, seekPlayback scrolls the timeline to the requested time instead of to the start
     * of the segment it found. onDateSet sets it for a real picker choice, and onStateChanged
     * clears it when the day has no recordings.
     */
    private static boolean fromDatePick;

    /**
     * Last time chosen on the timeline. It is the reference point for the alarm jump buttons,
     * which do nothing while it is 0.
     */
    private long alarmTimeSec;
    private ImageView alarmLastBtn;
    private ImageView alarmNextBtn;

    /**
     * Cursor time in seconds. It follows the wall clock in live mode and segment begin plus player
     * position in record mode.
     */
    private long currentPlayTimeSec;
    private boolean resetSeekPending = false;

    /**
     * 停止录像
     */
    private void stopRecordingIfActive() {
        // Checks both the player's recording flag and this fragment's flag, so a recording known
        // to either side is stopped.
        if (player.isVideoRecording() || isRecording) {
            stopRecording();
        }
    }

    /**
     * Starting goes through requestRecording, which checks storage first. Stopping is immediate.
     */
    private void toggleRecord() {
        if (null == camera) {
            ToastUtils.showMessage(context, getString(R.string.module_camera_select_first));
            return;
        }

        if (!isRecording) {
            requestRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * 退出轮播
     */
    private void exitRotation() {
        // While in landscape the rotation cannot be left. The user is told to switch to portrait,
        // and the method returns whether or not a rotation is showing.
        if (isLandscape) {
            if (rotationLayout.getVisibility() == View.VISIBLE) {
                ToastUtils.showMessage(context, getString(
                    R.string.module_landscape_cannot_exit_rotation_switchover_portrait));
            }
            return;
        }
        // Restores the normal panels and stops playback. Clearing camera makes onResume return
        // early and makes the play button do nothing until another camera is chosen.
        if (rotationLayout.getVisibility() == View.VISIBLE) {
            abilityLayout.setVisibility(View.VISIBLE);
            rotationLayout.setVisibility(View.GONE);
            rotationList.setVisibility(View.GONE);
            deviceList.setVisibility(View.VISIBLE);
            player.pause();
            player.stop();
            camera = null;
            rotationAdapter = null;
            rotationList.setAdapter(null);
        }
    }

    /**
     * Does not open a live stream. In rotation mode it plays the rotation entry after the current
     * camera: with the camera at index 2 of 4 it plays index 3, and at the last index it reaches
     * playRotationItem's finish branch. Outside rotation it shows a not-found message.
     */
    private void seekToLive() {
        if (rotationLayout.getVisibility() == View.VISIBLE) {
            playRotationItem(rotationAdapter.indexOfCamera(camera.getId()) + 1);
        } else {
            ToastUtils.showMessage(getActivity(), getString(R.string.module_record_not_find));
        }
    }

    /**
     * Saves a frame to the snap directory as Snap_ followed by the current milliseconds and .jpg,
     * and records it through SnapHelper only if the player reports success. A missing camera
     * throws inside the try and is only logged.
     */
    private void takeSnapshot() {
        try {
            String camId = camera.getId();
            String name = StringUtils
                .concat(AppContextProvider.getInstance().getSnapDir(), "Snap_",
                    Long.toString(System.currentTimeMillis()), ".jpg");
            boolean hasSnap = player.snapShot(name, 60);
            if (hasSnap) {
                recordController.persistSnapRecord(context, camId, System.currentTimeMillis(), name);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * With no anchor time, the seek target becomes local midnight of today in epoch seconds; for
     * example, any time of day maps to that day's 00:00:00. Otherwise the anchor itself is used.
     */
    private void prepareSeekTime() {
        if (0 == anchorTimeSecs) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            seekTimeSec = calendar.getTimeInMillis() / 1000;
        } else {
            seekTimeSec = anchorTimeSecs;
        }
    }

    /**
     * 播放下一个时间段
     */
    private void playNextSegment() {
        // With no segment playing (live mode clears it), this falls back to seekToLive.
        if (null == playingSegment) {
            seekToLive();
            return;
        }
        // The search starts one second past the current segment's end so that the segment that
        // just finished is not found again; a segment ending at 36000 searches from 36001.
        long searchTime = playingSegment.endSec + 1;
        pendingSegment = playbackController.nextSegmentAfter(searchTime);
        if (null != pendingSegment) {
            playbackController.playSegment(pendingSegment, true);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            boolean today = DateUtils.isToday(year, month, day);
            if (today) {
                seekToLive();
            } else {
                seekToLive();
            }
        }
    }

    /**
     * Runs when the presenter reports it is idle. The pending seek time decides which segment
     * plays and where the timeline scrolls.
     */
    private void seekPlayback() {
        Logger.debug("time is: ", Long.toString(seekTimeSec));
        if (0 == seekTimeSec) {
            seekToLive();
            return;
        }

        // If the time lies outside the day currently on the timeline, the date is switched
        // instead. onDateSet is called with a null view, so seekTimeSec is kept, and the early
        // return skips the reset below. The seek is retried when the new day has loaded.
        if (!timeLineView.containsTime(seekTimeSec)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(seekTimeSec * 1000);
            onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
            return;
        } else {
            // Prefers the segment that contains the time, then the first segment after it.
            pendingSegment = playbackController.findSegmentAt(seekTimeSec);
            if (null == pendingSegment) {
                pendingSegment = playbackController.nextSegmentAfter(seekTimeSec);
            }
            if (null != pendingSegment) {
                playbackController.playSegment(pendingSegment, true);
                progressBar.setVisibility(View.VISIBLE);
                // A date-picker seek keeps the picked time on the timeline. Other seeks show the
                // start of the chosen segment.
                long timePoint = fromDatePick ? seekTimeSec : pendingSegment.beginSec;
                timeLineView.scrollTo(timePoint);
            } else {
                boolean today = DateUtils.isToday(year, month, day);
                if (today) {
                    seekToLive();
                } else {
                    ToastUtils.showMessage(getActivity(), getString(R.string.module_record_not_find));
                }
            }
        }

        // Cleared so that a later reload of the day does not seek again.
        seekTimeSec = 0;
    }

    /**
     * Requires a selected camera and opens the picker on the currently shown year, month and day.
     */
    private void showDatePicker() {
        if (null == camera) {
            ToastUtils.showMessageRes(getActivity(), R.string.module_camera_select_first);
            return;
        }

        // The Material alert dialog theme is used from API 21 up, and the Holo light theme below
        // that.
        int theme = Build.VERSION.SDK_INT >= 21 ?
                android.R.style.Theme_Material_Light_Dialog_Alert :
                AlertDialog.THEME_HOLO_LIGHT;
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), theme, this, year,
            month, day);
        DatePicker datePicker = pickerDialog.getDatePicker();
        long now = System.currentTimeMillis();
        datePicker.setMaxDate(now);
        // The earliest pickable day is 30 days back. 30*24*60*60 is computed as an int (2,592,000)
        // and then multiplied by 1000L in long arithmetic, giving 2,592,000,000 ms, which would
        // overflow an int.
        datePicker.setMinDate(now - 30 * 24 * 60 * 60 * 1000L);
        pickerDialog.show();
    }

    /**
     * Written only by updateRecordingUi, so the flag and the recording icons always change
     * together.
     */
    private boolean isRecording = false;

    /**
     * Snapshot through SnapHelper, taken only when a camera with a non-empty id is selected and
     * the player is playing or paused.
     */
    private void snapshotCamera() {
        if (null == camera) {
            return;
        }

        String camId = camera.getId();
        if (StringUtils.isEmpty(camId)) {
            return;
        }

        if (player.isInStatus(PlayState.PLAYING, PlayState.PAUSE)) {
            recordController.startSnap(camId, true);
        }
    }

    /**
     * Refuses when the player cannot record, when a recording is already running, or when the
     * player is stopped, paused or prepared. Each recording gets a new VideoRecorder, whose temp
     * directory receives the player's output; -1 from startVideoRecord means failure.
     */
    final void startRecording() {
        if (!player.isVideoRecordable() || isRecording) {
            ToastUtils.showMessage(context, getString(R.string.module_playing_can_record));
            return;
        }

        if (isPlayerIdle()) {
            ToastUtils.showMessage(context, getString(R.string.module_not_playing_record_failed));
            return;
        }

        recorder = new VideoRecorder(camera.getId(), camera.getName(), context,
            RecordBrowseFragment.this);
        int res = player.startVideoRecord(recorder.getTempDirectory());
        if (res != -1) {
            recorder.startRecording();
            updateRecordingUi(true);
        } else {
            ToastUtils.showMessage(context, getString(R.string.module_record_failed));
        }
    }

    /**
     * Expects recorder to be set, which holds when it is reached from toggleRecord or
     * stopRecordingIfActive after a recording started. The UI is reset even if the player's stop
     * fails, but the file is saved only when the stop did not return -1.
     */
    private void stopRecording() {
        int res = player.stopVideoRecord();
        recorder.stopRecording();
        updateRecordingUi(false);

        if (res != -1) {
            recorder.saveVideo();
        } else {
            ToastUtils.showMessage(context, getString(R.string.module_stop_record_failed_cannot_save));
        }
    }

    /**
     * Only requests the orientation. The layout switch happens when onConfigurationChanged runs.
     */
    private void toggleOrientation() {
        if (isLandscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Flips the flag and applies it to both mute icons and to the player.
     */
    private void toggleMute() {
        if (isMuted) {
            isMuted = false;
        } else {
            isMuted = true;
        }
        updateMuteIcons();
    }

    private void updateMuteIcons() {
        if (isMuted) {
            landscapeMuteBtn.setImageResource(R.drawable.btn_fs_video_mute_ok);
            portraitMuteBtn.setImageResource(R.mipmap.btn_video_mute_ok);
        } else {
            landscapeMuteBtn.setImageResource(R.drawable.btn_fs_video_mute);
            portraitMuteBtn.setImageResource(R.mipmap.btn_video_mute);
        }
        player.toggleMute(isMuted);
    }

    /**
     * Switches to the full-screen layout. The video is scaled to the screen's width-to-height
     * ratio, animations are disabled, the portrait-only controls are hidden, and the bottom bar
     * with the timeline is moved over the video.
     */
    private void enterLandscape() {
        getHostActivity().hideTitleBar();
        getHostActivity().setFullScreen(true);

        RelativeLayout.LayoutParams lp2;
        FrameLayout.LayoutParams flp;

        ((ScaleLayout) videoLayout).setScale((float) DensityUtils.getScreenWidth() / (float) DensityUtils.getScreenHeight());

        // Removing the LayoutTransition stops mainLayout from animating the views that are moved
        // below.
        mainLayout.setLayoutTransition(null);

        previewView.hidePreview();
        snapBtn.setVisibility(View.GONE);

        if (rotationLayout.getVisibility() == View.VISIBLE) {
            rotationList.setVisibility(View.GONE);
        } else {
            deviceList.setVisibility(View.GONE);
        }
        operateVideoHolder.setVisibility(View.GONE);
        landscapeOperateLayout.setVisibility(View.VISIBLE);
        updateRecordingUi(player.isVideoRecording());

        portraitVideoIcon.setVisibility(View.GONE);
        rotationBtn.setVisibility(View.GONE);
        landscapeVideoBtn.setOnClickListener(v -> toggleRecord());

        // ARGB white with alpha 0xC0 (192 of 255, about 75% opaque), so the video shows through
        // the overlaid bar.
        bottomLayout.setBackgroundColor(0xC0FFFFFF);
        fullscreenBtn.setImageResource(R.drawable.btn_fullscreen_exit);

        timeLineView.setScrWidth(DensityUtils.getScreenHeight());
        controlBar.show(true);

        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayout.setLayoutParams(layoutParams);

        // A view must leave its parent before addView, or Android throws. Adding at index
        // getChildCount puts the bar above the video, and Gravity.BOTTOM pins it to the bottom
        // edge.
        mainLayout.removeView(bottomLayout);
        ((FrameLayout) videoLayout).addView(bottomLayout, ((FrameLayout) videoLayout).getChildCount());
        flp = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        flp.gravity = Gravity.BOTTOM;
        bottomLayout.setLayoutParams(flp);
        bottomLayout.clearAnimation();
        bottomLayout.setVisibility(View.VISIBLE);

        lp2 = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        // Pins the preview to the bottom of its parent in landscape. exitFullscreen removes this
        // rule again by passing 0.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        previewView.setLayoutParams(lp2);
    }

    /**
     * Restores the portrait layout: a 9:16 scaled video, the device or rotation list, portrait
     * controls and a white bottom bar. onViewCreated calls it once during setup with inInit set.
     */
    private void exitFullscreen() {
        getHostActivity().showTitleBar();
        getHostActivity().setFullScreen(false);
        RelativeLayout.LayoutParams lp1;
        RelativeLayout.LayoutParams lp2;

        ((ScaleLayout) videoLayout).setScale(9.0F / 16.0F);

        previewView.hidePreview();
        snapBtn.setVisibility(View.VISIBLE);

        landscapeOperateLayout.setVisibility(View.GONE);
        if (rotationLayout.getVisibility() == View.VISIBLE) {
            rotationList.setVisibility(View.VISIBLE);
        } else {
            deviceList.setVisibility(View.VISIBLE);
        }
        operateVideoHolder.setVisibility(View.VISIBLE);
        updateRecordingUi(player.isVideoRecording());

        portraitVideoIcon.setVisibility(View.VISIBLE);
        portraitVideoIcon.setOnClickListener(v -> toggleRecord());

        rotationBtn.setVisibility(View.VISIBLE);
        rotationVideoIcon.setOnClickListener(v -> toggleRecord());

        bottomLayout.setBackgroundColor(0xFFFFFFFF);

        fullscreenBtn.setImageResource(R.mipmap.btn_video_fullscreen);

        timeLineView.setScrWidth(DensityUtils.getScreenWidth());
        controlBar.show(false);

        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        videoLayout.setLayoutParams(layoutParams);

        // On later calls the bottom bar returns to mainLayout at index 1 below the video. If the
        // device panel is expanded, the device list goes below the video instead and the bar stays
        // detached until onExpandRequest re-adds it on collapse.
        if (!inInit) {
            ((FrameLayout) videoLayout).removeView(bottomLayout);
            if (!devicePanelExpanded) {
                mainLayout.addView(bottomLayout, 1);
                lp1 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                lp1.addRule(RelativeLayout.BELOW, R.id.layout_video);
                bottomLayout.setLayoutParams(lp1);
            } else {
                lp1 = (RelativeLayout.LayoutParams) deviceList.getLayoutParams();
                lp1.addRule(RelativeLayout.BELOW, R.id.layout_video);
                deviceList.setLayoutParams(lp1);
            }
            mainLayout.setLayoutTransition(new LayoutTransition());
        }
        lp2 = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        // Passing 0 as the anchor removes the ALIGN_PARENT_BOTTOM rule that enterLandscape added.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        previewView.setLayoutParams(lp2);
    }


    /**
     * The check runs through SnapHelper.runOnUi for the current camera. Without an SD card the
     * user gets a message. If total minus used size is below 200, a confirmation dialog handled by
     * RecordDialogListener is shown instead of recording; otherwise recording starts.
     */
    public void requestRecording() {
        if (null == camera) {
            return;
        }

        Runnable r = () -> {
            if (GalleryUtils.isSdCardAvailable()) {
                long storage = GalleryUtils.getTotalSize() - GalleryUtils.getUsedSize();
                if (storage < 200L) {
                    CommonDialog normalDialog =
                        new CommonDialog(context, new RecordDialogListener(this));
                    normalDialog.setCancelable(true);
                    normalDialog.setCanceledOnTouchOutside(false);
                    normalDialog.show();
                    normalDialog.setMessage(getString(R.string.module_sdcard_no_enough_capacity));
                } else {
                    startRecording();
                }
            } else {
                ToastUtils.showMessage(context, getString(R.string.module_sdcard_unusable));
            }
        };
        recordController.runOnUi(camera.getId(), r);
    }

    private int pendingRequest;

    /**
     * The rotation picker returns camera ids under RECORD_ROTATION_KEY plus start and end Dates.
     * These Dates are stored before startRotation reads them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RecordRotationFragment.REQUEST_CODE == requestCode && data != null) {
            ArrayList<String> camerasStr =
                data.getStringArrayListExtra("RECORD_ROTATION_KEY");
            rotationStartDate = (Date) data.getSerializableExtra("start");
            rotationEndDate = (Date) data.getSerializableExtra("end");
            Logger.info("clickConfirm-->", "dateStart:" + rotationStartDate + "---dateEnd:" + rotationEndDate);
            startRotation(camerasStr);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles every button registered in onViewCreated, dispatching on the view id.
        switch (view.getId()) {
            case R.id.video_view:
                if (isLandscape) {
                    if (controlBar.isShowing()) {
                        controlBar.hide();
                    } else {
                        previewView.hidePreview();
                        controlBar.show(true);
                    }
                }
                break;
            case R.id.btn_audio_mute:
            case R.id.btn_mute_l:
                toggleMute();
                break;
            case R.id.btn_date_picker:
                previewView.hidePreview();
                showDatePicker();
                break;
            case R.id.btn_fullscreen:
            case R.id.btn_fullscreen_l:
                toggleOrientation();
                break;
            case R.id.btn_goto_live:
                previewView.hidePreview();
                seekToLive();
                break;
            case R.id.btn_play_stop:
                // Playing: the presenter is released and the player toggled to pause. Paused: the
                // presenter's view is refreshed and the player toggled to resume. Any other state
                // reloads the selected camera from scratch.
                if (player.isInStatus(PlayState.PLAYING, PlayState.PAUSE)) {
                    if (player.isInStatus(PlayState.PLAYING)) {
                        playbackController.release();
                    } else {
                        playbackController.refreshView();
                    }
                    player.toggle();
                } else {
                    if (null != camera) {
                        selectCamera(camera);
                    }
                }

                break;
            case R.id.iv_snap:
            case R.id.btn_snap_l:
            case R.id.fragment_record_browse_iv_rotation_snap:
                snapshotCamera();
                break;
            case R.id.fragment_record_browse_iv_alarm:
                // Jumps to the event found by alignEventTime searching forward from the last
                // selected time, then treats that time as a timeline selection. A result of 0 or
                // less means no event was found.
                if (0 != alarmTimeSec) {
                    long ts = playbackController.alignEventTime(alarmTimeSec, true);
                    if (ts > 0) {
                        timeLineView.scrollTo(ts);
                        onPlaybackTimeChanged(ts);
                    } else {
                        Logger.debug("timeSecs: ", "timeSec is zero");
                    }
                }
                break;
            case R.id.fragment_record_browse_iv_alarm_last:
                // Same as the next-alarm button, but alignEventTime searches backward and the user
                // is told when no earlier alarm exists.
                if (0 != alarmTimeSec && playbackController != null) {
                    long ts = playbackController.alignEventTime(alarmTimeSec, false);
                    if (ts > 0) {
                        timeLineView.scrollTo(ts);
                        onPlaybackTimeChanged(ts);
                    } else {
                        Logger.debug("timeSecs: ", "timeSec is zero");
                        ToastUtils.showMessage(getActivity(), context.getString(R.string.module_no_last_alarm));
                    }
                }
                break;
            case R.id.fragment_record_browse_iv_alarm_next:
                if (0 != alarmTimeSec && playbackController != null) {
                    long ts = playbackController.alignEventTime(alarmTimeSec, true);
                    if (ts > 0) {
                        timeLineView.scrollTo(ts);
                        onPlaybackTimeChanged(ts);
                    } else {
                        Logger.debug("timeSecs: ", "timeSec is zero");
                        ToastUtils.showMessage(getActivity(), context.getString(R.string.module_no_next_alarm));
                    }
                }
                break;
            case R.id.fragment_record_browse_iv_rotation_close:
                CommonDialog dialog = new CommonDialog(context, new DialogActionListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        exitRotation();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                });
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setMessage(context.getString(R.string.module_exit_the_rotation));
                break;
            case R.id.iv_rotation:
                // Playback is stopped before the rotation picker opens. The picker's result comes
                // back in onActivityResult.
                if (player.isInStatus(PlayState.PLAYING)) {
                    playbackController.release();
                    player.stop();
                }
                PlaceHolderActivity.start2(this, RecordRotationFragment.class,
                    RecordRotationFragment.REQUEST_CODE);
                break;
            case R.id.tv_record_location:
                if (null == camera) {
                    ToastUtils.showMessageRes(getActivity(), R.string.module_camera_select_first);
                    return;
                }

                // Switches the recording source between PLATFORM and DEVICE, updates the label and
                // reloads the camera so the timeline is fetched from the new source.
                // onMediaPlaying reports a different action code for each source.
                UserSession.recordOrigin = StringUtils.isEqual(UserSession.recordOrigin, "PLATFORM")
                    ? "DEVICE" : "PLATFORM";
                recordLocationText.setText(StringUtils.isEqual(UserSession.recordOrigin, "PLATFORM")
                    ? getString(R.string.module_record_plat) : getString(R.string.module_record_vcu));
                selectCamera(camera);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Chooses the layout from the stored flag, not from newConfig, so it assumes each
        // configuration change alternates between portrait and landscape.
        super.onConfigurationChanged(newConfig);
        if (isLandscape) {
            exitFullscreen();
        } else {
            enterLandscape();
        }
        isLandscape = !isLandscape;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // A null view means an internal call from seekPlayback, which keeps the pending seek time.
        // A real picker choice seeks to the seconds DateUtils.toSeconds returns for that day and
        // marks the seek as coming from the picker.
        if (null != view) {
            seekTimeSec = DateUtils.toSeconds(null, year, month, dayOfMonth);
            fromDatePick = true;
        }
        // forceUpdate is false, so picking the same day again does not reload the timeline.
        setDate(year, month, dayOfMonth, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the snapshot helper and the player, which were both created in onViewCreated.
        recordController.release();

        player.unInit();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.stop();

        // The listener is cleared before release so the released presenter cannot call back into
        // this fragment.
        if (null != playbackController) {
            playbackController.setChangeListener(null);
            playbackController.release();
        }
        stopAll();

        // Leaving the screen ends any rotation, except in landscape where exitRotation returns
        // early.
        exitRotation();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == camera) {
            return;
        }

        // Re-attaches the listener that onPause cleared and redraws the timeline.
        if (null != playbackController) {
            playbackController.setChangeListener(this);
            playbackController.refreshView();
        }

        if (isShowing()) {
            // onSearchResult selects the camera through the device list's change listener, which
            // calls selectCamera once (a second call here would drop the anchor time)
            deviceList.onSearchResult((Object) camera);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isMuted = true;
    }

    /**
     * Releases the presenter only when the player is playing, then ends recording and rotation the
     * same way onPause does.
     */
    @Override
    protected void onHide() {
        super.onHide();
        if (player.isInStatus(PlayState.PLAYING)) {
            playbackController.release();
            player.stop();
        }
        stopAll();
        exitRotation();
    }

    /**
     * Stops the player's recording unconditionally. recorder is null until the first recording,
     * hence the check.
     */
    public void stopAll() {
        player.stopVideoRecord();
        if (recorder != null) {
            recorder.stopRecording();
        }
        updateRecordingUi(false);
    }

    /**
     * True for stopped, paused or prepared. startRecording uses it to refuse recording without
     * active playback.
     */
    public boolean isPlayerIdle() {
        return player
            .isInStatus(PlayState.STOPPED, PlayState.PAUSE, PlayState.PREPARED);
    }

    /**
     * The parameter shadows the field. The field is copied from it, and both layouts' recording
     * panels and icons are switched together.
     */
    private void updateRecordingUi(boolean isRecording) {
        if (isRecording) {
            this.isRecording = true;
            landscapeVideoLayout.setVisibility(View.VISIBLE);
            landscapeVideoBtn.setSelected(true);
            portraitVideoLayout.setVisibility(View.VISIBLE);
            portraitVideoIcon.setImageResource(R.mipmap.ic_video_h_putdown);
            rotationVideoIcon.setImageResource(R.mipmap.ic_video_h_putdown);
        } else {
            this.isRecording = false;
            landscapeVideoLayout.setVisibility(View.GONE);
            landscapeVideoBtn.setSelected(false);
            portraitVideoLayout.setVisibility(View.GONE);
            portraitVideoIcon.setImageResource(R.drawable.ic_video_h_normal);
            rotationVideoIcon.setImageResource(R.drawable.ic_video_h_normal);
        }
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        inInit = true;

        deviceList = (DeviceListView) view.findViewById(R.id.view_dev_list);
        deviceList.setOnCameraDevChangeListener(new DeviceListView.OnCameraDevChangeListener() {
            @Override
            public void onCameraDevChanged(Camera camera) {
                selectCamera(camera);
            }
        });
        // Expanding hides the bottom bar. On collapse, a bar left detached by exitFullscreen is
        // put back below the video, and the device list is re-anchored below the bar.
        deviceList.setOnExpandRequest(new DeviceListView.OnExpandRequestListener() {
            @Override
            public boolean onExpandRequest(boolean bExpand) {
                devicePanelExpanded = bExpand;
                if (bExpand) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams lp;
                    if (null == bottomLayout.getParent()) {
                        mainLayout.addView(bottomLayout, 1);
                        lp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
                        lp.addRule(RelativeLayout.BELOW, R.id.layout_video);
                        bottomLayout.setLayoutParams(lp);

                        lp = (RelativeLayout.LayoutParams) deviceList.getLayoutParams();
                        lp.addRule(RelativeLayout.BELOW, R.id.layout_bottom);
                        deviceList.setLayoutParams(lp);
                    }
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
        recordLocationText = view.findViewById(R.id.tv_record_location);
        playStopBtn = view.findViewById(R.id.btn_play_stop);
        portraitMuteBtn = view.findViewById(R.id.btn_audio_mute);
        landscapeMuteBtn = view.findViewById(R.id.btn_mute_l);
        snapBtn = view.findViewById(R.id.iv_snap);

        mainLayout = view.findViewById(R.id.layout_main);
        videoLayout = view.findViewById(R.id.layout_video);

        bottomLayout = view.findViewById(R.id.layout_bottom);
        landscapeOperateLayout = view.findViewById(R.id.layout_operate_landscape);
        operateVideoHolder = view.findViewById(R.id.layout_operate_video_holder);

        realTimeStatusText = view.findViewById(R.id.status_real_time);
        datePickerBtn = view.findViewById(R.id.btn_date_picker);
        cameraStatusText = view.findViewById(R.id.tv_camera_status);
        fullscreenBtn = view.findViewById(R.id.btn_fullscreen);
        progressBar = view.findViewById(R.id.progress_bar);
        liveDot = view.findViewById(R.id.view_bling_dot);
        timeLineView = view.findViewById(R.id.video_time_line);
        timeLineStatusView = view.findViewById(R.id.video_time_line_status);
        rotationBtn = view.findViewById(R.id.iv_rotation);
        rotationBtn.setOnClickListener(this);
        alarmBtn = view.findViewById(R.id.fragment_record_browse_iv_alarm);
        alarmBtn.setOnClickListener(this);
        videoTextureView = view.findViewById(R.id.video_view);
        landscapeVideoLayout = view.findViewById(R.id.fragment_record_browse_landscape_lin_video);
        portraitVideoLayout = view.findViewById(R.id.fragment_record_browse_portrait_lin_video);
        landscapeTimeView = view.findViewById(R.id.fragment_record_browse_landscape_tv_time);
        portraitTimeText = view.findViewById(R.id.fragment_record_browse_portrait_tv_timer);
        portraitVideoIcon = view.findViewById(R.id.iv_video);
        landscapeVideoBtn = view.findViewById(R.id.btn_video_l);
        rotationLayout = view.findViewById(R.id.fragment_record_browse_lin_rotation);
        abilityLayout = view.findViewById(R.id.fragment_record_browse_lin_ability);
        rotationList = view.findViewById(R.id.fragment_record_browse_lv_rotation);
        rotationSnapIcon = view.findViewById(R.id.fragment_record_browse_iv_rotation_snap);
        rotationVideoIcon = view.findViewById(R.id.fragment_record_browse_iv_rotation_video);
        rotationStartText = view.findViewById(R.id.fragment_record_browse_tv_rotation_start_time);
        rotationEndText = view.findViewById(R.id.fragment_record_browse_tv_rotation_end_time);

        view.findViewById(R.id.fragment_record_browse_iv_rotation_close)
            .setOnClickListener(this);
        alarmLastBtn = view.findViewById(R.id.fragment_record_browse_iv_alarm_last);
        alarmNextBtn = view.findViewById(R.id.fragment_record_browse_iv_alarm_next);
        alarmLastBtn.setOnClickListener(this);
        alarmNextBtn.setOnClickListener(this);
        
        player.init(videoTextureView);
        player.setEventNotify(new VideoEventNotify());

        recordController = new SnapHelper(context, player);

        controlBar = new PlayControlBar();
        controlBar.attach(null, bottomLayout, null, null);
        controlBar.setControlListener(this);

        previewView = view.findViewById(R.id.view_record_preview);
        previewView.setOnRecordReadyListener(this);
        timeLineView.setOnTimeSelectListener(this);
        timeLineView.setEnabled(false);
        datePickerBtn.setText(DateUtils.format(new Date(), "yyyy-MM-dd"));

        landscapeMuteBtn.setOnClickListener(this);
        portraitMuteBtn.setOnClickListener(this);
        operateVideoHolder.setOnClickListener(this);
        view.findViewById(R.id.btn_collect).setOnClickListener(this);
        view.findViewById(R.id.btn_snap_l).setOnClickListener(this);
        snapBtn.setOnClickListener(this);
        videoTextureView.setOnClickListener(this);
        datePickerBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        recordLocationText.setOnClickListener(this);
        playStopBtn.setOnClickListener(this);
        view.findViewById(R.id.btn_fullscreen_l).setOnClickListener(this);
        view.findViewById(R.id.btn_mute_l).setOnClickListener(this);
        rotationSnapIcon.setOnClickListener(this);
        rotationVideoIcon.setOnClickListener(this);

        exitFullscreen();

        inInit = false;
    }

    @Override
    public boolean isNavigationHidden() {
        // In landscape this only requests portrait and returns true, skipping the parent.
        // Otherwise a live, playing or paused stream gets a snapshot before the parent's result is
        // returned.
        if (isLandscape) {
            toggleOrientation();
            return true;
        }
        if (isLiveMode && player.isInStatus(PlayState.PLAYING, PlayState.PAUSE)) {
            takeSnapshot();
        }

        return super.isNavigationHidden();
    }


    /**
     * Live mode clears playingSegment. onMediaTimeChanged then follows the wall clock, and
     * playNextSegment goes straight to seekToLive.
     */
    private void setLiveMode(boolean isLive) {
        isLiveMode = isLive;
        if (isLive) {
            playingSegment = null;
            realTimeStatusText.setText(R.string.video_play_real_time);
            liveDot.setImageResource(R.mipmap.dot_live_mark);
        } else {
            realTimeStatusText.setText(R.string.video_play_record);
            liveDot.setImageResource(R.mipmap.dot_record_mark);
        }
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        context = getActivity();

        // Each new intent resets the recording source to PLATFORM.
        UserSession.recordOrigin = "PLATFORM";

        anchorTimeSecs = intent.getLongExtra(ANCHOR_TIME_KEY, 0);
        camera = GroupCache.getInstance().getDevice(intent.getStringExtra(CAM_ID_KEY));
        // An anchor time without a known camera is discarded, because selectCamera is the only
        // place that consumes it.
        if ((0 != anchorTimeSecs) && (null == camera)) {
            Logger.error("extraTime is not 0,but cameraDev is null.");
            anchorTimeSecs = 0;
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.module_record_play_title;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_record_browse;
    }

    /**
     * Player callbacks that keep the progress bar, the play/stop icon, recording and the timeline
     * cursor in step with playback.
     */
    private class VideoEventNotify extends PlayerListener {

        @Override
        public void onMediaPlayError(int rc) {
            Logger.info("VideoEventNotify-->", "onMediaPlayError");
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onMediaPaused() {
            Logger.info("VideoEventNotify-->", "onMediaPaused");
            super.onMediaPaused();
            playStopBtn.setImageResource(R.mipmap.ic_play);
            // Pausing ends any running recording, so recordings never span a pause.
            stopRecordingIfActive();
        }

        @Override
        public void onMediaTimeChanged() {
            if (isLiveMode) {
                currentPlayTimeSec = System.currentTimeMillis() / 1000;
            } else if (null != playingSegment) {
                VideoPlayer.MediaInfo mediaInfo = player.getMediaInfo();
                currentPlayTimeSec = playingSegment.beginSec + mediaInfo.position;
            }
            timeLineView.setCurrentTime(currentPlayTimeSec);
        }

        @Override
        public void onMediaPlaying() {
            Logger.info("VideoEventNotify-->", "onMediaPlaying");
            progressBar.setVisibility(View.GONE);
            playStopBtn.setImageResource(R.mipmap.ic_stop);

            // The reported action code depends on the recording source chosen with the location
            // label.
            int action = StringUtils
                .isEqual(UserSession.recordOrigin, "PLATFORM") ? 3001 : 3003;
            ControlStateUtil.report(action, true);
        }

        @Override
        public void onEndReached() {
            Logger.info("VideoEventNotify-->", "onEndReached");
            // Recording stops before the player stops. In record mode playback then continues with
            // the next segment of the day.
            stopRecordingIfActive();
            progressBar.setVisibility(View.GONE);
            player.stop();
            if (!isLiveMode) {
                playNextSegment();
            }
        }

        @Override
        public void onMediaStopped() {
            Logger.info("VideoEventNotify-->", "onMediaStopped");
            super.onMediaStopped();
            stopRecordingIfActive();
            playStopBtn.setImageResource(R.mipmap.ic_play);
        }
    }

    /**
     * One camera in the rotation list and its display status. It starts at 1, playRotationItem
     * sets 2 when the camera plays and 3 when a later one starts.
     */
    private class RotationItem {

        private int status;

        private Camera camera;

        public RotationItem(String cameraId) {
            setCamera(GroupCache.getInstance().getDevice(cameraId));
            setStatus(1);
        }

        public int getStatus() {
            return status;
        }

        public Camera getCamera() {
            return camera;
        }

        public void setCamera(Camera cameraDev) {
            this.camera = cameraDev;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * 轮播列表适配器
     */
    private class RotationAdapter extends BaseAdapter {

        private List<RotationItem> items;

        private LayoutInflater inflater;

        /**
         * 构造方法
         *
         * @param items 轮播项目
         * @param context 上下文
         */
        public RotationAdapter(List<RotationItem> items, Context context) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        public RotationItem getItemAt(int position) {
            // An index at or past the end returns null instead of throwing, which lets
            // playRotationItem probe one past the list.
            if (items.size() > position) {
                return (RotationItem) getItem(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RotationItem rotationItem = getItemAt(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_rotation_list_status, null);
                holder = new ViewHolder();
                holder.iconView = convertView.findViewById(R.id.item_rotation_list_status_iv_icon);
                holder.nameView = convertView.findViewById(R.id.item_rotation_list_status_tv_name);
                holder.statusView = convertView
                    .findViewById(R.id.item_rotation_list_status_tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(
                DeviceIcons.getDeviceIcon(rotationItem.getCamera()));
            holder.nameView.setText(rotationItem.getCamera().getName());

            // Status 1 and any unknown value show the waiting text, 2 the in-progress text and 3
            // the finished text.
            switch (rotationItem.getStatus()) {
                case 1:
                    holder.statusView.setText(context.getString(R.string.module_wait_rotation));
                    break;
                case 2:
                    holder.statusView.setText(context.getString(R.string.module_rotationing));
                    break;
                case 3:
                    holder.statusView.setText(context.getString(R.string.module_rotation_finish));
                    break;
                default:
                    holder.statusView.setText(context.getString(R.string.module_wait_rotation));
                    break;
            }

            return convertView;
        }

        /**
         * Returns -1 when the id is not in the list. Callers add 1, so an unknown camera makes the
         * rotation restart at index 0.
         */
        public int indexOfCamera(String camId) {
            for (int i = 0; i < items.size(); i++) {
                if (StringUtils.isEqual(items.get(i).getCamera().getId(), camId)) {
                    return i;
                }
            }
            return -1;
        }

        private class ViewHolder {

            ImageView iconView;

            TextView nameView;

            TextView statusView;
        }
    }

    /**
     * An index inside the list selects that camera, marks it as playing and marks the previous
     * entry as finished. An index equal to or past the count marks the last entry finished and
     * shows the finish message. A negative index ends the rotation. Nothing happens when no
     * rotation adapter exists.
     */
    private void playRotationItem(int index) {
        if (null != rotationAdapter) {
            if (index >= 0 && index < rotationAdapter.getCount()) {
                selectCamera(rotationAdapter.getItemAt(index).getCamera());

                rotationAdapter.getItemAt(index).setStatus(2);
                if (index > 0) {
                    RotationItem previous = rotationAdapter.getItemAt(index - 1);
                    if (null != previous) {
                        previous.setStatus(3);
                    }
                }
                rotationAdapter.notifyDataSetChanged();
            } else if (index >= rotationAdapter.getCount()) {
                RotationItem previous = index > 0 ? rotationAdapter.getItemAt(index - 1) : null;
                if (null != previous) {
                    previous.setStatus(3);
                    rotationAdapter.notifyDataSetChanged();
                }
                ToastUtils.showMessage(context, getString(R.string.module_record_rotation_finish));
            } else {
                //  If index out of range, exit.
                ToastUtils.showMessage(context, getString(R.string.module_rotation_unknown_error_start_again));
                exitRotation();
            }
        }
    }

    /**
     * Keeps only cameras whose getStatus() is 1. An empty result still opens the rotation panel:
     * playRotationItem(0) with a count of 0 finds no previous entry and only shows the finish
     * message.
     */
    private void startRotation(ArrayList<String> cameraIds) {
        List<RotationItem> items = new ArrayList<>();
        for (String cameraId : cameraIds) {
            RotationItem rotateCamera = new RotationItem(cameraId);
            if (rotateCamera.getCamera().getStatus() == 1) {
                items.add(rotateCamera);
            }
        }
        if (items.size() <= 0) {
            ToastUtils
                .showMessage(context, getString(R.string.module_rotation_play_no_camera));
        }
        abilityLayout.setVisibility(View.GONE);
        rotationLayout.setVisibility(View.VISIBLE);
        rotationList.setVisibility(View.VISIBLE);
        deviceList.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);
        rotationAdapter = new RotationAdapter(items, context);
        rotationList.setAdapter(rotationAdapter);
        String dateStart = DateUtils.format(rotationStartDate, "yyyy-MM-dd HH:mm:ss");
        rotationStartText.setText(dateStart);
        String dateEnd = DateUtils.format(rotationEndDate, "yyyy-MM-dd HH:mm:ss");
        rotationEndText.setText(dateEnd);
        playRotationItem(0);
    }

    /**
     * Replaces the presenter for the new camera, clearing the old one's listener first so its
     * callbacks stop.
     */
    public void selectCamera(Camera camera) {
        if (null == camera) {
            Logger.error("CameraInfo is null.");
            return;
        }
        this.camera = camera;
        prepareSeekTime();

        previewView.hidePreview();
        if (null != playbackController) {
            playbackController.setChangeListener(null);
            playbackController.release();
        }

        playbackController = new RecordTimeLinePresenter(this.camera.getId());
        playbackController.bindViews(timeLineStatusView, timeLineView, previewView);
        playbackController.setChangeListener(this);

        // Outside rotation the day comes from the anchor time, which is used once and then
        // cleared, or else from today. It is loaded with forceUpdate so the same day reloads for a
        // new camera.
        if (rotationLayout.getVisibility() == View.GONE) {
            Calendar calendar = Calendar.getInstance();
            if (0 != anchorTimeSecs) {
                calendar.setTime(new Date(anchorTimeSecs * 1000));
                anchorTimeSecs = 0;
            }

            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), true);
        } else {
            // In rotation, playback for each camera is aimed at the range start, and the presenter
            // is limited to the chosen start and end.
            if ((null != rotationStartDate) && (null != rotationEndDate)) {
                Calendar theDay = Calendar.getInstance();
                theDay.setTime(rotationStartDate);
                // each camera plays from the start of the chosen span
                seekTimeSec = rotationStartDate.getTime() / 1000;

                timeLineView.setDate(theDay.get(Calendar.YEAR), theDay.get(Calendar.MONTH),
                    theDay.get(Calendar.DAY_OF_MONTH));
                playbackController.setDateRange(rotationStartDate, rotationEndDate);
            }
        }
    }

    @Override
    public void onStateChanged(boolean idle, boolean hasData) {
        // Re-enables the date button that setDate disabled while the day loaded.
        datePickerBtn.setEnabled(true);

        if (idle) {
            if (resetSeekPending) {
                seekTimeSec = 0;
                resetSeekPending = false;
            } else {
                // With no recordings that day, the picker flag is dropped and, if no seek is
                // pending, the seek target becomes the start of the shown day.
                if (!hasData) {
                    fromDatePick = false;
                    if (0 == seekTimeSec) {
                        seekTimeSec = DateUtils.toSeconds(null, year, month, day);
                    }
                }
            }
            seekPlayback();
        } else if (rotationLayout.getVisibility() == View.VISIBLE) {
            playRotationItem(rotationAdapter.indexOfCamera(camera.getId()) + 1);
        }
    }

    @Override
    public void onPlaybackTimeChanged(long newTime) {
        Logger.info("recordbrowse_debug", DateUtils.formatDate(new Date(newTime), "yyyy-MM-dd HH:mm:ss"));
        // The segment under the chosen time becomes pending. Without one the preview is hidden;
        // with one the portrait control bar is shown.
        pendingSegment = playbackController.selectSegment(newTime);
        if (null == pendingSegment) {
            previewView.hidePreview();
        } else {
            if (!isLandscape) {
                controlBar.show(false);
            }
        }
    }


    private int year, month, day;

    /**
     * The month is 0-based as in Calendar and shown with +1, so month 0 appears as 01. An
     * unchanged day is skipped unless forceUpdate is set. The date button stays disabled until
     * onStateChanged re-enables it.
     */
    private void setDate(int y, int m, int d, boolean forceUpdate) {
        if (forceUpdate || (y != year || m != month || d != day)) {
            this.year = y;
            this.month = m;
            this.day = d;
            datePickerBtn.setEnabled(false);

            datePickerBtn.setText(String
                .format(Locale.getDefault(), "%d-%02d-%02d", this.year, this.month + 1, this.day));

            timeLineView.setDate(y, m, d);
            playbackController.setDate(y, m, d);
        }
    }

    private RecordTimeLinePresenter playbackController;
    /**
     * pendingSegment is the segment requested from the presenter, and playingSegment is the one
     * whose URL was loaded. The move from one to the other happens only in onRecordReady.
     */
    private TimeSegment pendingSegment;
    private TimeSegment playingSegment;
    private RecordItem recordInfo;

    @Override
    public void onRecordReady(int rc, String url, RecordItem record) {
        // Code 0 with a URL and a pending request switches to record mode, promotes the pending
        // segment to playing and loads the URL, replacing whatever was playing. Any other code
        // ends the loading indicator in record mode and, during a rotation, skips to the next
        // camera.
        switch (rc) {
            case 0:
                if (null != url && null != pendingSegment) {
                    this.recordInfo = record;
                    setLiveMode(false);
                    playingSegment = pendingSegment;

                    if (null != record) {
                        // The cursor starts at the record's begin time parsed to milliseconds and
                        // divided by 1000.
                        long beginTime = DateUtils.parseMillis(record.getBeginTime());
                        currentPlayTimeSec = beginTime / 1000;
                    }
                    cameraStatusText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    player.stop();
                    player.load(url);

                    if (isLandscape) {
                        controlBar.show(true);
                    }
                }

                break;

            default:
                if (!isLiveMode) {
                    progressBar.setVisibility(View.GONE);
                    
                    if (rotationLayout.getVisibility() == View.VISIBLE) {
                        playRotationItem(rotationAdapter.indexOfCamera(camera.getId()) + 1);
                    }
                }

                break;
        }
    }

    @Override
    public void onTick(String time) {
        portraitTimeText.setText(time);
        landscapeTimeView.setText(time);
    }

    @Override
    public void onTimeSelected(long timeSecs) {
        Logger.debug("timeSecs: ", Long.toString(timeSecs));
        // Stores the selection for the alarm buttons. The event icon appears only when the
        // presenter has an event title at that time, and the previous/next buttons only when the
        // day has events at all.
        alarmTimeSec = timeSecs;
        if (null != playbackController) {
            String type = playbackController.getEventTitle(timeSecs);
            if (StringUtils.isEmpty(type)) {
                alarmBtn.setVisibility(View.GONE);
            } else {
                alarmBtn.setVisibility(View.VISIBLE);
                alarmBtn.setImageResource(AlarmTypeIcons.getAlarmIconByType(type));
            }

            if (playbackController.hasEvents()) {
                alarmNextBtn.setVisibility(View.VISIBLE);
                alarmLastBtn.setVisibility(View.VISIBLE);
            } else {
                alarmNextBtn.setVisibility(View.GONE);
                alarmLastBtn.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onTimeLineTouch(PlayControlBar bar) {
        previewView.hidePreview();
    }
}
