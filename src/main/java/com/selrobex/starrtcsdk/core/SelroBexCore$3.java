/*
 * Waits for a p2p call's StarPlayers to be created, binds them to the channel index, and reports
 * readiness to the p2p listener. The report goes through the core's handler when one exists,
 * otherwise it is made directly.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.player.IStarVideoCallback;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.utils.StarLog;

class SelroBexCore$3
  implements IStarVideoCallback
{
  final SelroBexCore core;
  final int playerCount;
  final StarPlayer player;
  final int index;
  final StarPlayer subPlayer;
  /**
   * Incremented on each onCreated. Readiness fires when it equals playerCount, for example on the
   * first call when playerCount is 1.
   */
  int createdCount = 0;
  
  SelroBexCore$3(SelroBexCore core, int playerCount, StarPlayer player, int index, StarPlayer subPlayer)
  {
    this.core = core;
    this.playerCount = playerCount;
    this.player = player;
    this.index = index;
    this.subPlayer = subPlayer;
  }
  
  @Override
  public void onCreated()
  {
    StarLog.d("", "StarPlayer " + this.createdCount + " created!!!!!!!!!!!!!!!!!!!");
    this.createdCount += 1;
    // With playerCount 0 the first onCreated already counts as ready.
    if ((this.createdCount == this.playerCount) || (this.playerCount == 0))
    {
      if (this.player != null) {
        // Main player at position 1, sub player at position 0 of the same index.
        this.core.bindPlayer(this.index, 1, this.player);
      }
      if (this.subPlayer != null) {
        this.core.bindSubPlayer(this.index, 0, this.subPlayer);
      }
      if (this.core.p2pListener != null) {
        if (this.core.handler != null) {
          this.core.handler.post(new SelroBexCore$3$1(this));
        } else {
          this.core.p2pListener.onPlayerReady(Boolean.valueOf(true));
        }
      }
    }
  }
  
  @Override
  public void onError(int paramInt)
  {
    // Every error reports false, regardless of how many players were already created.
    StarLog.d("", "StarPlayer " + this.createdCount + " Error!!!!!!!!!!!!!!!!!!!");
    if (this.core.p2pListener != null) {
      if (this.core.handler != null) {
        this.core.handler.post(new SelroBexCore$3$2(this));
      } else {
        this.core.p2pListener.onPlayerReady(Boolean.valueOf(false));
      }
    }
  }
}
