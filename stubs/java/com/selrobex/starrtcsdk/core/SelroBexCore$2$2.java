// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the sibling of the
// first commit's SelroBexCore$2$1 that SelroBexCore$2.onError posts: tells voipListener the
// players failed.
package com.selrobex.starrtcsdk.core;

class SelroBexCore$2$2
  implements Runnable
{
  final SelroBexCore$2 parent;

  SelroBexCore$2$2(SelroBexCore$2 parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    this.parent.core.voipListener.onPlayerReady(Boolean.valueOf(false));
  }
}
