/*
 * Rebinds a sub player's texture surface to the native RTC interface whenever that player's video
 * changes.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.player.IStarVideoChangeCallback;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.player.texture_video.TextureVideoView;

class SelroBexCore$8
  implements IStarVideoChangeCallback
{
  final SelroBexCore core;
  final int index;
  final int position;
  final StarPlayer player;
  
  SelroBexCore$8(SelroBexCore core, int index, int position, StarPlayer player)
  {
    this.core = core;
    this.index = index;
    this.position = position;
    this.player = player;
  }
  
  @Override
  public void onVideoChanged()
  {
    // videoView must be a TextureVideoView. The surface is fetched again on each change, so the
    // binding follows the current one.
    this.core.rtcInterface.bindSubPlayerTextureView(this.index, this.position, ((TextureVideoView)this.player.videoView).getSurface());
  }
}
