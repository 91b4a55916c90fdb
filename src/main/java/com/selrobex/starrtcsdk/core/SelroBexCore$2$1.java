/*
 * Posted to the core's handler to report onPlayerReady(true) to the VoIP listener on the handler's
 * thread.
 */
package com.selrobex.starrtcsdk.core;

class SelroBexCore$2$1
  implements Runnable
{
  final SelroBexCore$2 parent;
  
  SelroBexCore$2$1(SelroBexCore$2 parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void run()
  {
    this.parent.core.voipListener.onPlayerReady(Boolean.valueOf(true));
  }
}
