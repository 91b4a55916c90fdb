/*
 * Timer task that fails the core's pending callback with "5s timeout" if one is still set, then
 * clears it so it is not reported twice.
 */
package com.selrobex.starrtcsdk.core;

import java.util.TimerTask;

class SelroBexCore$14
  extends TimerTask
{
  final SelroBexCore core;
  
  SelroBexCore$14(SelroBexCore core)
  {
    this.core = core;
  }
  
  @Override
  public void run()
  {
    if (this.core.pendingCallback != null) {
      this.core.pendingCallback.failed("5s timeout");
    }
    this.core.pendingCallback = null;
  }
}
