// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): voice rooms
// where one member at a time holds the microphone. No audio is captured or played.
package com.selrobex.starrtcsdk.api;

import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;
import com.selrobex.starrtcsdk.core.im.StandInImServer;

public class XHSuperRoomManager {

    private String roomId;

    public void joinSuperRoom(String roomId, IXHResultCallback callback) {
        this.roomId = roomId;
        StandInImServer.getInstance().joinRoom(roomId, callback);
    }

    public void leaveSuperRoom(IXHResultCallback callback) {
        StandInImServer.getInstance().leaveRoom(roomId, callback);
        roomId = null;
    }

    public void pickUpMic(IXHResultCallback callback) {
        StandInImServer.getInstance().pickUpMic(roomId, callback);
    }

    public void layDownMic(IXHResultCallback callback) {
        StandInImServer.getInstance().layDownMic(roomId, callback);
    }
}
