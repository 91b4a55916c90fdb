// Stand-in for the vendor video wrapper's event listener (not served by any registry). The
// first commit names it in three packages with three sets of callback names; this is the one
// listener type, each event under one name.
package lib.sdk.core.player;

/**
 * Receives a player's events on the main thread. onEvent sees every event first, then the
 * event's own callback runs.
 */
public class PlayerListener {

    public static final int EVENT_PREPARED = 1;
    public static final int EVENT_PLAYING = 2;
    public static final int EVENT_PAUSED = 3;
    public static final int EVENT_STOPPED = 4;
    public static final int EVENT_END_REACHED = 5;
    public static final int EVENT_ERROR = 6;
    public static final int EVENT_TIME_CHANGED = 7;

    public void onEvent(int event) {
    }

    public void onPrepared() {
    }

    public void onMediaPlaying() {
    }

    public void onMediaPaused() {
    }

    public void onMediaStopped() {
    }

    public void onEndReached() {
    }

    public void onMediaPlayError(int errCode) {
    }

    public void onMediaTimeChanged() {
    }

    public void onPositionChanged(float position) {
    }
}
