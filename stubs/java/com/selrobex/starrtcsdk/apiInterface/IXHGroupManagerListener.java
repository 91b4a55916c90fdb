// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): group events.
package com.selrobex.starrtcsdk.apiInterface;

import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

public interface IXHGroupManagerListener {

    void onReceivedMessage(XHIMMessage message);

    void onGroupDeleted(String groupId);

    void onMembersUpdeted(String groupId, int memberCount);

    void onSelfKicked(String groupId);
}
