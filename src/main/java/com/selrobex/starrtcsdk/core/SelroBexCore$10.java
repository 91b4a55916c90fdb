/*
 * Rebinds a main player's texture surface to the native RTC interface each time the player's video
 * changes.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.player.IStarVideoChangeCallback;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.player.texture_video.TextureVideoView;

class SelroBexCore$10
  implements IStarVideoChangeCallback
{
  final SelroBexCore core;
  final int index;
  final int position;
  final StarPlayer player;
  
  SelroBexCore$10(SelroBexCore core, int index, int position, StarPlayer player)
  {
    this.core = core;
    this.index = index;
    this.position = position;
    this.player = player;
  }
  
  @Override
  public void onVideoChanged()
  {
    // The cast requires videoView to be a TextureVideoView. getSurface() is read again on every
    // change, so the binding for this index and position follows the current surface.
    this.core.rtcInterface.bindPlayerTextureView(this.index, this.position, ((TextureVideoView)this.player.videoView).getSurface());
  }
}
