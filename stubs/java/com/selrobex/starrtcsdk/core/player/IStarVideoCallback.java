// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): player creation.
package com.selrobex.starrtcsdk.core.player;

public interface IStarVideoCallback {

    void onCreated();

    void onError(int code);
}
