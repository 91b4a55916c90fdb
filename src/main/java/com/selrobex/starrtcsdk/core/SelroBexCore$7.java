/*
 * Rebinds a sub player's GL surface view to the native RTC interface whenever that player's video
 * changes.
 */
package com.selrobex.starrtcsdk.core;

import com.selrobex.starrtcsdk.core.player.IStarVideoChangeCallback;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.player.gl_video.MediaGLSurfaceView;

class SelroBexCore$7
  implements IStarVideoChangeCallback
{
  final SelroBexCore core;
  final int index;
  final int position;
  final StarPlayer player;
  
  SelroBexCore$7(SelroBexCore core, int index, int position, StarPlayer player)
  {
    this.core = core;
    this.index = index;
    this.position = position;
    this.player = player;
  }
  
  @Override
  public void onVideoChanged()
  {
    // videoView must be a MediaGLSurfaceView for this cast. The index and position are fixed when
    // the callback is created.
    this.core.rtcInterface.bindSubPlayerGlView(this.index, this.position, (MediaGLSurfaceView)this.player.videoView);
  }
}
