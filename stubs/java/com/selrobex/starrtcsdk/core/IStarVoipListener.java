// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): events of a voip
// call as the first commit's SelroBexCore pieces report them.
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

public interface IStarVoipListener {

    void onPlayerReady(Boolean ready);

    void onCallMessage(XHIMMessage message);

    void onOtherMessage(XHIMMessage message);
}
