// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): one-to-one
// messages.
package com.selrobex.starrtcsdk.apiInterface;

import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

public interface IXHChatManagerListener {

    void onReceivedMessage(XHIMMessage message);
}
