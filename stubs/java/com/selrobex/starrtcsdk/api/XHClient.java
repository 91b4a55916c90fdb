// Stand-in for the real-time messaging SDK's client (com.selrobex.starrtcsdk, not served): the
// managers the app calls, over the in-process StandInImServer.
package com.selrobex.starrtcsdk.api;

import android.content.Context;

import com.selrobex.starrtcsdk.core.im.StandInImServer;

public class XHClient {

    private static final XHClient INSTANCE = new XHClient();

    private final XHLoginManager loginManager = new XHLoginManager();
    private final XHGroupManager groupManager = new XHGroupManager();
    private final XHChatManager chatManager = new XHChatManager();
    private final XHSuperRoomManager superRoomManager = new XHSuperRoomManager();

    public static XHClient getInstance() {
        return INSTANCE;
    }

    /** Points the SDK at the messaging server on serverIp. */
    public void initSDK(Context context, String serverIp) {
        StandInImServer.getInstance().setAddress(serverIp);
    }

    public XHLoginManager getLoginManager() {
        return loginManager;
    }

    public XHGroupManager getGroupManager() {
        return groupManager;
    }

    public XHChatManager getChatManager() {
        return chatManager;
    }

    public XHSuperRoomManager getSuperRoomManager() {
        return superRoomManager;
    }
}
