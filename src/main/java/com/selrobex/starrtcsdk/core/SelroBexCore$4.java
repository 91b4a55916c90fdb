/*
 * Timer task for a p2p connection timeout. It sends the target a VoIP message with code 1002, the
 * code the socket callback treats as a hangup, then deactivates the target's channel and reports
 * "p2p connection timeout" to the p2p listener.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.im.message.StarIMMessageBuilder;
import com.selrobex.starrtcsdk.core.utils.StarLog;

import java.util.TimerTask;

class SelroBexCore$4
  extends TimerTask
{
  final SelroBexCore core;
  
  SelroBexCore$4(SelroBexCore core)
  {
    this.core = core;
  }
  
  @Override
  public void run()
  {
    String message = StarIMMessageBuilder.buildVoipMessage(this.core.userId, this.core.targetId, 1002, null).toJson();
    StarLog.d(this.core.tag, "sendVoipP2PMessage:" + message);
    this.core.sendVoipMessage(message, message.length());
    // The channel is deactivated even when no p2p listener is set.
    this.core.setChannelActive(BusinessIndexUtils.getIndex(this.core.targetId), false);
    if (this.core.p2pListener != null) {
      this.core.p2pListener.onCallError("p2p connection timeout");
    }
  }
}
