/*
 * Plays a local recording whose path arrives as the "url" intent extra, using a
 * VlcVideoPlayController that draws onto a TextureView. onIntentReceived creates the controller
 * and stores the path, so it must run before onViewCreated, which binds the views, hands the
 * surface and a RecordPlayListener to the controller and starts the first load. Callbacks in
 * RecordPlayListener drive the play icon, the loading spinner and the seek bar. Full screen takes
 * two steps: setFullScreen records a flag and requests an orientation, and onConfigurationChanged
 * later reads that flag to rearrange the host window and controls.
 */
package com.belvilor.smartpark.feature.main.cameraselect.playback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.GalleryUtils;
import com.belvilor.smartpark.utils.ToastUtils;
import com.belvilor.smartpark.widget.view.ScaleLayout;

import lib.sdk.core.player.PlayState;
import lib.sdk.core.player.PlayerListener;
import sdk.cloud.net.util.StringUtils;

import org.videolan.libvlc.media.VlcVideoPlayController;

/**
 * 本地媒体播放页面
 *
 */
public class VideoRecordPlayFragment extends LoadableFragment implements View.OnClickListener
{

    // 播放地址
    private String              url;

    private Context             context;

    private TextureView         videoView;

    private ImageView           playButton;

    private ImageView           fullscreenButton;

    private ImageView           exitFullscreenButton;

    private ProgressBar         progressBar;

    /**
     * Written by setFullScreen and read by onConfigurationChanged; the two stay in step only
     * through this field.
     */
    private boolean             fullScreen;

    private ScaleLayout         videoLayout;

    private VlcVideoPlayController player;

    private SeekBar             seekBar;

    private LinearLayout        controlsLayout;

    private TextView            shareButton;

    @Override
    public int getTitleRes()
    {
        return R.string.module_record_play_title;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_video_record_play;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);

        videoLayout = view.findViewById(R.id.layout_video);
        videoView = view.findViewById(R.id.video_view);

        playButton = view.findViewById(R.id.btn_play_stop);
        fullscreenButton = view.findViewById(R.id.btn_fullscreen);
        exitFullscreenButton = view.findViewById(R.id.btn_fullscreen_l);
        progressBar = view.findViewById(R.id.progress_bar);
        controlsLayout = view.findViewById(R.id.fragment_video_record_play_lin);
        seekBar = view.findViewById(R.id.video_play_seekbar);
        // The seek bar only shows progress pushed from onMediaTimeChanged, and it has no change
        // handler, so disabling it stops the user from dragging it.
        seekBar.setEnabled(false);

        player.init(videoView);
        player.setEventNotify(new RecordPlayListener());

        fullscreenButton.setOnClickListener(this);
        exitFullscreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        view.findViewById(R.id.fragment_video_record_play_tv_save)
            .setOnClickListener(this);
        shareButton = view.findViewById(R.id.fragment_video_record_play_tv_share);
        // When StringUtils.isMatch reports the two fixed strings as matching, the share button is
        // removed from the layout and gets no click listener; otherwise its clicks are routed to
        // onClick.
        if (StringUtils.isMatch("park", "gdyd"))
        {
            shareButton.setVisibility(View.GONE);
        }
        else
        {
            shareButton.setOnClickListener(this);
        }

        // 播放录像地址
        if (!StringUtils.isEmpty(url))
        {
            // The stored value is treated as a bare filesystem path and becomes a file URI by
            // prefixing the scheme; a null or empty path skips loading and shows an error toast
            // instead.
            player.load("file:///" + url);
        }
        else
        {
            ToastUtils.showToast(context, "地址解析错误，播放失败");
        }

    }

    @Override
    protected void onIntentReceived(Intent data)
    {
        super.onIntentReceived(data);

        context = getActivity();
        // 播放地址
        url = data.getStringExtra("url");

        player = new VlcVideoPlayController();

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        player.unInit();
    }

    @Override
    public void onClick(View view)
    {

        // Fullscreen, exit and play are matched by reference to the cached fields, while save and
        // share are matched by view id.
        if (view == fullscreenButton)
        {
            setFullScreen(true);
        }
        else if (view == exitFullscreenButton)
        {
            setFullScreen(false);
        }
        else if (view == playButton)
        {
            togglePlay();
        }
        else if (view.getId() == R.id.fragment_video_record_play_tv_save)
        {
            // Builds a message from a fixed directory prefix, the current user id and a video
            // subfolder, and passes 3000 as the extra argument to showToast.
            StringBuilder buffer = new StringBuilder();
            buffer.append("文件保存成功，路径：storage/emulated/0/DCIM/com.belvilor.smartpark/");
            buffer.append(UserSession.getInstance().getUserId());
            buffer.append("/video/");

            ToastUtils.showToast(context, buffer.toString(), 3000);
        }
        else if (view.getId() == R.id.fragment_video_record_play_tv_share)
        {
            GalleryUtils.shareFile(context, url, null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Runs after the orientation request made in setFullScreen: in full screen the host enters
        // full-screen mode, the enter button gives way to the exit button and the control strip is
        // removed, and the other branch restores all three.
        if (fullScreen)
        {
            getHostActivity().enterFullScreen();
            getHostActivity().setTitleBarVisible(true);
            fullscreenButton.setVisibility(View.INVISIBLE);
            exitFullscreenButton.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.GONE);
        }
        else
        {
            getHostActivity().exitFullScreen();
            getHostActivity().setTitleBarVisible(false);
            fullscreenButton.setVisibility(View.VISIBLE);
            exitFullscreenButton.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放器事件处理
     */
    private class RecordPlayListener extends PlayerListener
    {

        @Override
        public void onEvent(int event)
        {
            super.onEvent(event);
        }

        @Override
        public void onMediaStopped()
        {
            super.onMediaStopped();

            playButton.setImageResource(R.mipmap.ic_play);
        }

        @Override
        public void onMediaPaused()
        {
            super.onMediaPaused();

            playButton.setImageResource(R.mipmap.ic_play);
        }

        @Override
        public void onMediaPlaying()
        {
            //隐藏加载
            progressBar.setVisibility(View.GONE);

            playButton.setImageResource(R.mipmap.ic_stop);
        }

        @Override
        public void onMediaTimeChanged()
        {
            super.onMediaTimeChanged();

            // Converts the player's current time and total length to a percentage, e.g. time 30000
            // of length 120000 gives 25; a SeekBar's default maximum of 100 matches this scale.
            seekBar.setProgress(calcPercent(player.getMediaInfo().time, player.getMediaInfo().length));
        }

        @Override
        public void onPositionChanged(float pos)
        {
            super.onPositionChanged(pos);
        }

        @Override
        public void onEndReached()
        {
            super.onEndReached();

            progressBar.setVisibility(View.GONE);
            // Stopping explicitly leaves the player outside PLAYING and PAUSE, so the next press
            // of the play button goes to togglePlay's last branch and loads the file again.
            player.stop();
        }
    }

    /**
     * 打开或退出全屏
     *
     * @param fullscreen 是否设置全屏
     */
    private void setFullScreen(boolean fullscreen)
    {
        // Only the flag and the requested orientation change here; the visible layout switch waits
        // for onConfigurationChanged.
        this.fullScreen = fullscreen;

        // 设置横竖屏切换
        if (fullscreen)
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 播放切换
     */
    private void togglePlay()
    {
        // PLAYING pauses and PAUSE resumes; any other state, such as after onEndReached stopped
        // the player, reloads from url with the same empty-path check as onViewCreated.
        if (player.isInStatus(PlayState.PLAYING))
        {
            player.pause();
        }
        else if (player.isInStatus(PlayState.PAUSE))
        {
            player.resume();
        }
        else
        {

            // 播放录像地址
            if (!StringUtils.isEmpty(url))
            {
                player.load("file:///" + url);
            }
            else
            {
                ToastUtils.showToast(context, "地址解析错误，播放失败");
            }
        }
    }

    /**
     * 计算进度百分比
     *
     * @param curr 当前值
     * @param total 总值
     */
    private int calcPercent(int curr, int total)
    {
        int res = 0;
        // A zero total would divide by zero, so it and a zero current value both give 0;
        // multiplying by 100f works in float, avoiding integer truncation and overflow of
        // curr*100, e.g. curr 45, total 90 gives 45*100f/90 = 50.0, cast to 50.
        if (0 != curr && 0 != total)
        {
            res = (int) (curr * 100f / total);
        }

        return res;
    }
}
