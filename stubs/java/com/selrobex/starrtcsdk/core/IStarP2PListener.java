// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): events of a P2P
// call as the first commit's SelroBexCore pieces report them.
package com.selrobex.starrtcsdk.core;

public interface IStarP2PListener {

    void onPlayerReady(Boolean ready);

    void onCallError(String error);

    void onCallEvent(String event);

    void onCall(String fromId);

    void onAudioCall(String fromId);

    void onCallConnected(String fromId);

    void onCallRefused(String fromId);

    void onCallHangup(String fromId);

    void onCallBusy(String fromId);
}
