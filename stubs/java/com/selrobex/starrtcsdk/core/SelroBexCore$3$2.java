// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the sibling of the
// first commit's SelroBexCore$3$1 that SelroBexCore$3.onError posts: tells p2pListener the players
// failed.
package com.selrobex.starrtcsdk.core;

class SelroBexCore$3$2
  implements Runnable
{
  final SelroBexCore$3 parent;

  SelroBexCore$3$2(SelroBexCore$3 parent)
  {
    this.parent = parent;
  }

  @Override
  public void run()
  {
    this.parent.core.p2pListener.onPlayerReady(Boolean.valueOf(false));
  }
}
