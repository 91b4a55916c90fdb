// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): a player's view
// was replaced.
package com.selrobex.starrtcsdk.core.player;

public interface IStarVideoChangeCallback {

    void onVideoChanged();
}
