// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): group messages.
package com.selrobex.starrtcsdk.api;

import com.selrobex.starrtcsdk.apiInterface.IXHGroupManagerListener;
import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;
import com.selrobex.starrtcsdk.core.im.StandInImServer;

import java.util.List;

public class XHGroupManager {

    public void addListener(IXHGroupManagerListener listener) {
        StandInImServer.getInstance().addGroupListener(listener);
    }

    public void removeListener(IXHGroupManagerListener listener) {
        StandInImServer.getInstance().removeGroupListener(listener);
    }

    /**
     * Sends text to the group (atUserIds: members to mention). Fails while not logged in; on
     * success the server forwards the message to the group.
     */
    public void sendMessage(String groupId, List<String> atUserIds, String text, IXHResultCallback callback) {
        StandInImServer server = StandInImServer.getInstance();
        String self = server.getOnlineUserId();
        String error = self == null ? "not logged in" : groupId == null || groupId.isEmpty() ? "no group id" : null;
        server.answer(callback, error, groupId);
        if (error == null) {
            server.sendGroupMessage(self, groupId, text);
        }
    }
}
