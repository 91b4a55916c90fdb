/*
 * Timer task that calls access$7900 on the core with scheduleInfo's target and the scheduleInfo
 * itself. It passes code 1100 when the core's audioCall flag is set and 1000 otherwise, the same
 * codes the socket callback handles as audio and normal incoming calls.
 */
package com.selrobex.starrtcsdk.core;

import java.util.TimerTask;

class SelroBexCore$StarSocketCallback$10
  extends TimerTask
{
  final SelroBexCore.StarSocketCallback callback;
  
  SelroBexCore$StarSocketCallback$10(SelroBexCore.StarSocketCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    if (this.callback.core.audioCall.get()) {
      SelroBexCore.access$7900(this.callback.core, this.callback.core.scheduleInfo.scheduleTargetId, 1100, this.callback.core.scheduleInfo);
    } else {
      SelroBexCore.access$7900(this.callback.core, this.callback.core.scheduleInfo.scheduleTargetId, 1000, this.callback.core.scheduleInfo);
    }
  }
}
