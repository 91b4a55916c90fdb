/*
 * Posted to the core's handler to report onPlayerReady(true) to the p2p listener on the handler's
 * thread.
 */
package com.selrobex.starrtcsdk.core;

class SelroBexCore$3$1
  implements Runnable
{
  final SelroBexCore$3 parent;
  
  SelroBexCore$3$1(SelroBexCore$3 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void run()
  {
    this.parent.core.p2pListener.onPlayerReady(Boolean.valueOf(true));
  }
}
