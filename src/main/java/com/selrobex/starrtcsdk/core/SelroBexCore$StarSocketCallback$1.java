/*
 * Applies an incoming call-signalling message to the core's call state and notifies the p2p
 * listener, switching on message.code. Codes 1000 and 1100 start an incoming call, 1004 marks it
 * connected, and 1001, 1002 and 1003 end it as refused, hung up or busy. Any other code is
 * ignored.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.im.message.XHIMMessage;

class SelroBexCore$StarSocketCallback$1
  implements Runnable
{
  final SelroBexCore.StarSocketCallback callback;
  final XHIMMessage message;
  
  SelroBexCore$StarSocketCallback$1(SelroBexCore.StarSocketCallback callback, XHIMMessage message)
  {
    this.callback = callback;
    this.message = message;
  }
  
  @Override
  public void run()
  {
    switch (this.message.code)
    {
    default: 
      return;
    case 1000: 
    case 1100: 
      // inCall is static, so it is shared by every SelroBexCore. It is set before the listener
      // check, so the call state changes even when no listener is registered.
      SelroBexCore.inCall.set(true);
      this.callback.core.callPeerId = this.message.fromId;
      if (this.callback.core.p2pListener != null)
      {
        // prepareIncomingCall runs only when a listener is set, and before the listener hears of
        // the call. 1000 is reported as onCall and 1100 as onAudioCall.
        this.callback.core.prepareIncomingCall();
        if (this.message.code == 1000) {
          this.callback.core.p2pListener.onCall(this.message.fromId);
        } else {
          this.callback.core.p2pListener.onAudioCall(this.message.fromId);
        }
      }
      return;
    case 1004: 
      // A connection records the peer and the call state but does not run prepareIncomingCall.
      SelroBexCore.inCall.set(true);
      this.callback.core.callPeerId = this.message.fromId;
      if (this.callback.core.p2pListener != null) {
        this.callback.core.p2pListener.onCallConnected(this.message.fromId);
      }
      return;
    case 1001: 
      // The three ending codes reset the same state: inCall and audioCall become false, callPeerId
      // is emptied, and after the listener is told, the sender's channel is deactivated.
      SelroBexCore.inCall.set(false);
      this.callback.core.audioCall.set(false);
      this.callback.core.callPeerId = "";
      if (this.callback.core.p2pListener != null) {
        this.callback.core.p2pListener.onCallRefused(this.message.fromId);
      }
      // Deactivation happens whether or not a listener is set.
      this.callback.core.setChannelActive(BusinessIndexUtils.getIndex(this.message.fromId), false);
      return;
    case 1002: 
      SelroBexCore.inCall.set(false);
      this.callback.core.audioCall.set(false);
      this.callback.core.callPeerId = "";
      if (this.callback.core.p2pListener != null) {
        this.callback.core.p2pListener.onCallHangup(this.message.fromId);
      }
      this.callback.core.setChannelActive(BusinessIndexUtils.getIndex(this.message.fromId), false);
      return;
    case 1003: 
      SelroBexCore.inCall.set(false);
      this.callback.core.audioCall.set(false);
      this.callback.core.callPeerId = "";
      if (this.callback.core.p2pListener != null) {
        this.callback.core.p2pListener.onCallBusy(this.message.fromId);
      }
      this.callback.core.setChannelActive(BusinessIndexUtils.getIndex(this.message.fromId), false);
      return;
    }
  }
}
