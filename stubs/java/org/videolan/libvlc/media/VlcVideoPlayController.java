// Stand-in for the vendor's VLC wrapper, a controller over a native video renderer that no
// registry serves. It renders nothing: it keeps the player's state, reports each change to the
// listener on the main thread, counts the time played, and writes small placeholder files where
// it is told to take a snapshot or record.
package org.videolan.libvlc.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lib.sdk.core.player.PlayState;
import lib.sdk.core.player.PlayerListener;
import lib.sdk.core.player.VideoPlayer;

public class VlcVideoPlayController implements VideoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private PlayerListener listener;
    private PlayState state = PlayState.STOPPED;
    private String url;
    private int surfaceMode;
    private boolean muted;
    private long playedMillis;
    private long playingSince;
    private File recordFile;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == PlayState.PLAYING) {
                notifyEvent(PlayerListener.EVENT_TIME_CHANGED);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void init(TextureView textureView) {
        this.textureView = textureView;
    }

    public void init(FrameLayout container, TextureView textureView) {
        init(textureView);
    }

    public void setEventNotify(PlayerListener listener) {
        this.listener = listener;
    }

    public void changeSurfaceSize(int mode) {
        surfaceMode = mode;
    }

    /**
     * Opens the URL: prepared, then playing. An empty URL, or a file URL whose file is missing,
     * is an error.
     */
    public void load(String url) {
        stop();
        this.url = url;
        playedMillis = 0;
        if (url == null || url.trim().isEmpty() || (url.startsWith("file:") && !fileOf(url).exists())) {
            post(PlayerListener.EVENT_ERROR);
            return;
        }
        setState(PlayState.PREPARED, PlayerListener.EVENT_PREPARED);
        setState(PlayState.PLAYING, PlayerListener.EVENT_PLAYING);
    }

    public void stop() {
        if (state != PlayState.STOPPED) {
            stopVideoRecord();
            setState(PlayState.STOPPED, PlayerListener.EVENT_STOPPED);
        }
    }

    public void pause() {
        if (state == PlayState.PLAYING) {
            setState(PlayState.PAUSE, PlayerListener.EVENT_PAUSED);
        }
    }

    public void resume() {
        if (state == PlayState.PAUSE) {
            setState(PlayState.PLAYING, PlayerListener.EVENT_PLAYING);
        }
    }

    /** Pauses while playing, resumes while paused. */
    public void toggle() {
        if (state == PlayState.PLAYING) {
            pause();
        } else {
            resume();
        }
    }

    public void unInit() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listener = null;
        textureView = null;
    }

    public boolean isInStatus(PlayState... states) {
        return Arrays.asList(states).contains(state);
    }

    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.time = (int) currentMillis();
        info.position = info.time / 1000;
        info.length = 0;
        return info;
    }

    public boolean snapShot(String path) {
        return snapShot(path, 100);
    }

    /**
     * Writes a frame-sized black JPEG to path while a media is shown.
     */
    public boolean snapShot(String path, int quality) {
        if (!isInStatus(PlayState.PLAYING, PlayState.PAUSE) || path == null) {
            return false;
        }
        int w = textureView != null && textureView.getWidth() > 0 ? textureView.getWidth() : 16;
        int h = textureView != null && textureView.getHeight() > 0 ? textureView.getHeight() : 9;
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            frame.recycle();
        }
    }

    public boolean isVideoRecordable() {
        return state == PlayState.PLAYING && recordFile == null;
    }

    public boolean isVideoRecording() {
        return recordFile != null;
    }

    /**
     * Starts a recording into path (a folder gets a new file in it). Returns 0, or -1 when
     * nothing plays or the file cannot be written.
     */
    public int startVideoRecord(String path) {
        if (!isVideoRecordable() || path == null) {
            return -1;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            file = new File(file, "Video_" + System.currentTimeMillis() + ".mp4");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("recording of " + url + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return -1;
        }
        recordFile = file;
        return 0;
    }

    /** Ends the recording; -1 when none runs. */
    public int stopVideoRecord() {
        if (recordFile == null) {
            return -1;
        }
        try (FileOutputStream out = new FileOutputStream(recordFile, true)) {
            out.write(("length " + currentMillis() + " ms\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            recordFile = null;
            return -1;
        }
        recordFile = null;
        return 0;
    }

    /** Sets the sound off or on; false when no media is loaded. */
    public boolean toggleMute(boolean mute) {
        if (state == PlayState.STOPPED) {
            return false;
        }
        muted = mute;
        return true;
    }

    private long currentMillis() {
        return playedMillis + (state == PlayState.PLAYING ? System.currentTimeMillis() - playingSince : 0);
    }

    private void setState(PlayState next, int event) {
        if (state == PlayState.PLAYING) {
            playedMillis += System.currentTimeMillis() - playingSince;
        }
        state = next;
        if (next == PlayState.PLAYING) {
            playingSince = System.currentTimeMillis();
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
        }
        post(event);
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyEvent(event);
            }
        });
    }

    private void notifyEvent(int event) {
        PlayerListener l = listener;
        if (l == null) {
            return;
        }
        l.onEvent(event);
        switch (event) {
            case PlayerListener.EVENT_PREPARED:
                l.onPrepared();
                break;
            case PlayerListener.EVENT_PLAYING:
                l.onMediaPlaying();
                break;
            case PlayerListener.EVENT_PAUSED:
                l.onMediaPaused();
                break;
            case PlayerListener.EVENT_STOPPED:
                l.onMediaStopped();
                break;
            case PlayerListener.EVENT_END_REACHED:
                l.onEndReached();
                break;
            case PlayerListener.EVENT_ERROR:
                l.onMediaPlayError(-1);
                break;
            case PlayerListener.EVENT_TIME_CHANGED:
                l.onMediaTimeChanged();
                l.onPositionChanged(0f);
                break;
            default:
                break;
        }
    }

    private static File fileOf(String url) {
        String path = Uri.parse(url).getPath();
        return new File(path == null ? "" : path);
    }
}
