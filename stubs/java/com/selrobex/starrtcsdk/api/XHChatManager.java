// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): one-to-one
// messages.
package com.selrobex.starrtcsdk.api;

import com.selrobex.starrtcsdk.apiInterface.IXHChatManagerListener;
import com.selrobex.starrtcsdk.core.im.StandInImServer;

public class XHChatManager {

    public void addListener(IXHChatManagerListener listener) {
        StandInImServer.getInstance().addChatListener(listener);
    }

    public void removeListener(IXHChatManagerListener listener) {
        StandInImServer.getInstance().removeChatListener(listener);
    }
}
