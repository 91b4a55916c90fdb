/*
 * Waits for the expected number of StarPlayers for a camera preview, then binds the player and
 * starts a video-only preview pusher. Each onCreated call increments createdCount, and the setup
 * runs on the call that makes it equal playerCount. A player error stops the preview through the
 * core.
 */
package com.selrobex.starrtcsdk.core;

import android.content.Context;

import com.selrobex.starrtcsdk.api.XHConstants;
import com.selrobex.starrtcsdk.core.live.StarAudioConfig;
import com.selrobex.starrtcsdk.core.player.IStarVideoCallback;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.pusher.StarVideoPusher;
import com.selrobex.starrtcsdk.core.pusher.XHCameraRecorder;
import com.selrobex.starrtcsdk.core.utils.StarLog;

class SelroBexCore$13
  implements IStarVideoCallback
{
  final SelroBexCore core;
  final int playerCount;
  final StarPlayer player;
  final Context context;
  final StarAudioConfig audioConfig;
  /**
   * Reaches playerCount exactly once. For example, with playerCount 1 the first onCreated starts
   * the preview.
   */
  int createdCount = 0;
  
  SelroBexCore$13(SelroBexCore core, int playerCount, StarPlayer player, Context context, StarAudioConfig audioConfig)
  {
    this.core = core;
    this.playerCount = playerCount;
    this.player = player;
    this.context = context;
    this.audioConfig = audioConfig;
  }
  
  @Override
  public void onCreated()
  {
    StarLog.d("", "StarPlayer " + this.createdCount + " created!!!!!!!!!!!!!!!!!!!");
    this.createdCount += 1;
    // start the preview pusher once every player is ready
    if (this.createdCount == this.playerCount)
    {
      if (this.player != null) {
        // The preview player is bound at position 1 of the "preview" index, and only when it is
        // non-null.
        this.core.bindPlayer(BusinessIndexUtils.getIndex("preview"), 1, this.player);
      }
      // The pusher gets the application context, not the passed context itself, and uses the
      // video-only media type. Unlike the loopback callbacks, no setMediaType or loopback calls
      // are made.
      this.core.previewPusher = new StarVideoPusher(this.context.getApplicationContext(), this.audioConfig, SelroBexCore.cropTypeEnum, "PUSHER_TYPE_PREVIEW", XHConstants.XHRtcMediaTypeEnum.STAR_RTC_MEDIA_TYPE_VIDEO_ONLY, BusinessIndexUtils.getIndex("preview"));
      SelroBexCore.access$8300(this.core, this.core.previewPusher);
      this.core.previewPusher.setRecorder(new XHCameraRecorder());
      this.core.previewPusher.start();
    }
  }
  
  @Override
  public void onError(int paramInt)
  {
    StarLog.e("", "StarPlayer " + this.createdCount + " Error!!!!!!!!!!!!!!!!!!!");
    // An error from any player stops the preview.
    this.core.stopPreview();
  }
}
