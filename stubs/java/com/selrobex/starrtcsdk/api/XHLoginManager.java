// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the session with
// the messaging server.
package com.selrobex.starrtcsdk.api;

import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;
import com.selrobex.starrtcsdk.core.im.StandInImServer;

public class XHLoginManager {

    public void login(String userId, IXHResultCallback callback) {
        StandInImServer server = StandInImServer.getInstance();
        server.answer(callback, server.connect(userId), userId);
    }

    public void logout() {
        StandInImServer.getInstance().disconnect();
    }
}
