// Stand-in for the vendor video wrapper's player type (not served by any registry).
package lib.sdk.core.player;

/**
 * A video player; holds the media information it reports.
 */
public interface VideoPlayer {

    /**
     * What the player knows of the media now playing.
     */
    class MediaInfo {
        /** Seconds played. */
        public int position;
        /** Length of the media in milliseconds, 0 while unknown (live streams). */
        public int length;
        /** Time played in milliseconds. */
        public int time;
    }
}
