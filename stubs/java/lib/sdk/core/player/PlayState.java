// Stand-in for the vendor video wrapper's player state (not served by any registry).
package lib.sdk.core.player;

/**
 * The states a player reports through isInStatus.
 */
public enum PlayState {
    STOPPED,
    PREPARED,
    PLAYING,
    PAUSE
}
