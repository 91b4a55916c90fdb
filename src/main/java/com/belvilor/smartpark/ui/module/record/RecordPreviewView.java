/*
 * Shows a small preview of a camera recording and reports its playable URL to a listener.
 * loadRecord asks the cloud for recordings in a time range and picks the one with the earliest
 * begin time. That recording's id is played directly when it is an RTSP address; otherwise a play
 * URL is requested first. Normal loads cover the VLC texture with a black mask and spinner until
 * playback is prepared. Silent loads keep the view hidden and notify the listener as soon as the
 * URL is known, and any failure hides the view and reports the error code.
 */
package com.belvilor.smartpark.ui.module.record;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.ApiCallback;
import api.CloudApiClient;
import app.platform.module.api.record.EventQuery;
import app.platform.module.api.record.RecordItem;
import app.platform.module.api.record.RecordListResponse;
import sdk.cloud.common.log.Logger;
import lib.sdk.core.player.PlayerListener;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.DisplayConstants;
import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import app.net.util.CollectionUtils;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.DensityUtils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.videolan.libvlc.media.VlcVideoPlayController;

/**
 * 描述: [录像预览控件]
 */

public class RecordPreviewView extends LinearLayout {

    /**
     * Stacks the texture frame, mask, spinner and play icon in that order, and is also handed to
     * the player when it is created.
     */
    private FrameLayout container;
    private TextureView textureView;
    private View blackMask;
    private ProgressBar loadingBar;
    private ImageView playIcon;

    private LinearLayout iconRow;
    private TextView timeText;

    /**
     * Created lazily by getPlayController on first playback, then reused for every later load.
     */
    private VlcVideoPlayController player;

    private RecordItem record;
    /**
     * Null until a URL is known, which makes clicks do nothing while a load is still running.
     */
    private String recordUrl;
    /**
     * Holds the mode of the latest loadRecord call so playUrl knows whether to notify the listener
     * at once.
     */
    private boolean silent = false;

    private RecordReadyListener readyListener;

    public RecordPreviewView(Context context) {
        this(context, null);
    }

    public RecordPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.drawable.bg_record_preview);
        setOrientation(VERTICAL);

        int padding = DensityUtils.dpToPx(7);
        setPadding(padding, padding, padding, padding);

        FrameLayout textureFrame = new FrameLayout(context);

        textureView = new TextureView(context);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        frameParams.gravity = Gravity.CENTER;

        textureFrame.addView(textureView, frameParams);

        blackMask = new View(context);
        blackMask.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        int loadingSize = DensityUtils.dpToPx(20);
        loadingBar = new ProgressBar(context);
        FrameLayout.LayoutParams loadParams = new FrameLayout.LayoutParams(loadingSize, loadingSize);
        loadParams.gravity = Gravity.CENTER;

        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.icon_play_small);

        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER;

        container = new FrameLayout(context);
        // The mask is added after the texture so it covers the video until onPrepared hides it.
        container.addView(textureFrame, maskParams);
        container.addView(blackMask, maskParams);
        container.addView(loadingBar, loadParams);
        container.addView(playIcon, iconParams);

        iconRow = new LinearLayout(context);
        LinearLayout.LayoutParams infoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoParams.bottomMargin = infoParams.topMargin = DensityUtils.dpToPx(2);


        timeText = new TextView(context);
        timeText.setTextColor(0xff555555);
        timeText.setTextSize(12);

        // The preview keeps a 4:3 ratio, so 100dp wide gives 100 * 3 / 4 = 75dp high.
        int videoWidth = DensityUtils.dpToPx(100);
        int videoHeight = videoWidth * 3 / 4;

        addView(container, new LinearLayout.LayoutParams(videoWidth, videoHeight));
        addView(iconRow, infoParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a URL exists, a click stops and hides the preview and passes error code 0,
                // the URL and the chosen record to the listener.
                if (null != recordUrl) {
                    hidePreview();
                    if (null != readyListener) {
                        readyListener.onRecordReady(0, recordUrl, record);
                    }
                }
            }
        });

    }

    /**
     * [获取播放实例]
     */
    private VlcVideoPlayController getPlayController() {

        // Binds the player to this view's container and texture only once, along with the event
        // listener that drives the overlays.
        if (null == player) {
            player = new VlcVideoPlayController();
            player.init(container, textureView);
            player.setEventNotify(new PlayEventListener());
            player.changeSurfaceSize(4);
        }

        return player;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops playback when the view leaves the window.
        hidePreview();
    }

    public void setOnRecordReadyListener(RecordReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void loadRecord(RecordItem record, String startTime, String endTime, boolean silent) {
        if (null == record) {
            Logger.debug("record is null.");
            return;
        }

        // Hiding also stops any current playback; a normal load shows the loading state with the
        // play icon hidden.
        if (silent) {
            hidePreview();
        } else {

            setVisibility(VISIBLE);

            playIcon.setVisibility(GONE);
            blackMask.setVisibility(VISIBLE);
            loadingBar.setVisibility(VISIBLE);
        }

        // Cleared before the new query so a click during loading cannot hand out the previous
        // recording's URL.
        recordUrl = null;
        this.silent = silent;

        EventQuery queryInfo = new EventQuery();
        queryInfo.setBeginTime(startTime);
        queryInfo.setEndTime(endTime);
        // A location of 0 selects platform storage; any other value selects device storage.
        queryInfo.setFrom(record.getLocation() == 0 ? "PLATFORM" : "DEVICE");
        queryInfo.setEventList(Collections.singletonList("ALL"));

        // Requests page 1, using DisplayConstants.MAX_RETRY_COUNT as the page size.
        queryRecordList(record.getCameraId(), queryInfo, 1, DisplayConstants.MAX_RETRY_COUNT);

        // The query is asynchronous, so the old recording is stopped right away while the new URL
        // is still on its way.
        if (null != player) {
            player.stop();
        }
    }

    public void hidePreview() {
        // An already hidden view is left as it is.
        if (getVisibility() == VISIBLE) {
            if (null != player) {
                player.stop();
            }

            setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the info row on each call: one 17dp square per resource id in the given order, then
     * the time as HH:mm:ss; with no ids only the time is shown.
     */
    public void setTimeAndIcons(long time, int... iconResIds) {
        iconRow.removeAllViews();

        int iconWidth = DensityUtils.dpToPx(17);
        for (int resId : iconResIds) {

            View icon = new View(getContext());
            icon.setBackgroundResource(resId);

            iconRow.addView(icon, new LayoutParams(iconWidth, iconWidth));
        }

        timeText.setText(DateUtils.format(new Date(time), "HH:mm:ss"));
        // removeAllViews detached timeText, so it must be added back after the icons on every
        // call.
        iconRow.addView(timeText);
    }

    private void queryRecordList(String cameraId, EventQuery queryInfo, int page, int pageSize) {
        Logger.debug("RecordPreview", " getRecordList : " + queryInfo.getBeginTime());
        CloudApiClient.getInstance().getRecordList(cameraId, queryInfo, page, pageSize, new ApiCallback<RecordListResponse>() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, RecordListResponse result) {
                Logger.debug("RecordPreview", " getCameraRecordList : " + isSuccess);
                if (isSuccess) {
                    onRecordListLoaded(result.getRecordList());
                } else {
                    showError(errorCode);
                }
            }
        });
    }

    // 录像列表加载成功，获取录像Url
    private void onRecordListLoaded(List<RecordItem> records) {
        // An empty list hides the preview without calling the listener.
        if (CollectionUtils.size(records) == 0) {
            hidePreview();
            return;
        }

        // 按开始时间排列，获取最前面的一个录像
        Collections.sort(records, (first, second) -> StringUtils.compare(first.getBeginTime(), second.getBeginTime()));

        // The sort works in place on the response's list and compares begin times as strings, so
        // index 0 is the one that sorts first.
        record = records.get(0);

        Logger.debug("RecordPreview", " record : " + record.getEvent());
        Logger.debug("RecordPreview", " record id : " + record.getId());
        // An empty id hides the preview without calling the listener; a non-RTSP id needs a URL
        // request using the app's stream type, with stream id and protocol both set to 1.
        if (StringUtils.isEmpty(record.getId())) {
            hidePreview();
        } else if (record.getId().startsWith("rtsp://")) {
            playUrl(record.getId());
        } else {
            requestPlayUrl(record.getCameraId(), AppSettings.getInstance().getStreamType(), record, 1, 1);
        }
    }

    // 获取录像播放Url，然后开始播放录像
    private void requestPlayUrl(String cameraId, int streamType, RecordItem item, int streamId, int protocol) {
        CloudApiClient.getInstance().getRecordUrlFull(cameraId, streamType, item, streamId, protocol, new ApiCallback<String>() {
            @Override
            public void onResult(boolean isSuccess, int errorCode, String recordUrl) {
                if (isSuccess) {
                    playUrl(recordUrl);
                } else {
                    showError(errorCode);
                }
            }
        });
    }

    private void playUrl(String url) {
        // Stored before the visibility check, so the URL is kept whether or not playback starts
        // here.
        recordUrl = url;

        // In silent mode the view was hidden by loadRecord, so nothing is played and only the
        // listener is told.
        if (getVisibility() == VISIBLE) {
            if (null != player) {
                player.stop();
            }

            getPlayController().load(url);
        }

        // 静默加载时，直接通知录像已就绪
        if (silent) {
            if (null != readyListener) {
                readyListener.onRecordReady(0, url, record);
            }
        }
    }

    private void showError(int errorCode) {
        // The listener receives the error code, a null URL, and whatever record was last chosen,
        // which may be a previous one if the list query itself failed.
        hidePreview();

        if (null != readyListener) {
            readyListener.onRecordReady(errorCode, null, record);
        }
    }

    /**
     * Registered only in getPlayController right after the player is created, so player is already
     * set when these callbacks run.
     */
    private class PlayEventListener extends PlayerListener {

        @Override
        public void onMediaPlayError(int errCode) {
            Logger.trace();

            // Only the spinner is removed on error; the black mask stays over the video.
            loadingBar.setVisibility(View.GONE);
            player.stop();
        }

        @Override
        public void onEndReached() {
            Logger.trace();

            // At the end the mask is removed and the play icon shown, so the view invites a tap
            // that hands the URL to the listener.
            blackMask.setVisibility(View.GONE);
            playIcon.setVisibility(VISIBLE);
            loadingBar.setVisibility(View.GONE);
            player.stop();
        }

        @Override
        public void onPrepared() {
            Logger.trace();

            // The first prepared frame reveals the video by removing both the spinner and the
            // mask.
            loadingBar.setVisibility(View.GONE);
            blackMask.setVisibility(View.GONE);
        }
    }

    /**
     * 描述: 录像准备完成
     */
    public interface RecordReadyListener {

        /**
         * Called with 0 and the URL after a silent load or a click, and with the failing request's
         * error code and a null URL on failure.
         */
        void onRecordReady(int errorCode, String recordUrl, RecordItem item);
    }
}
