/*
 * Runnable that reports an onCallEvent with an empty string to the core's p2p listener.
 */
package com.selrobex.starrtcsdk.core;

class SelroBexCore$5
  implements Runnable
{
  final SelroBexCore core;
  
  SelroBexCore$5(SelroBexCore core)
  {
    this.core = core;
  }
  
  @Override
  public void run()
  {
    this.core.p2pListener.onCallEvent("");
  }
}
