/*
 * Runnable that passes the parent message's contentData to rtcInterface.handleVoipData, then
 * forwards the message to the VoIP listener. Code 1000 goes to onCallMessage and any other code to
 * onOtherMessage.
 */
package com.selrobex.starrtcsdk.core;

class SelroBexCore$StarSocketCallback$2$1
  implements Runnable
{
  final SelroBexCore$StarSocketCallback$2 parent;
  
  SelroBexCore$StarSocketCallback$2$1(SelroBexCore$StarSocketCallback$2 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void run()
  {
    // The data is handed to the RTC interface before any listener check, so it is processed even
    // when no VoIP listener is set.
    this.parent.callback.core.rtcInterface.handleVoipData(this.parent.message.contentData);
    if (this.parent.message.code == 1000)
    {
      if (this.parent.callback.core.voipListener != null) {
        this.parent.callback.core.voipListener.onCallMessage(this.parent.message);
      }
      return;
    }
    if (this.parent.callback.core.voipListener != null) {
      this.parent.callback.core.voipListener.onOtherMessage(this.parent.message);
    }
  }
}
