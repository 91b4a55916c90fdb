/*
 * Counts StarPlayer creations for a loopback test and, once all expected players exist, binds them
 * to the loopback index and starts a camera pusher. Each onCreated call increments createdCount,
 * and only the call that makes it equal playerCount runs the setup. Any player error ends the loop
 * test through the core.
 */
package com.selrobex.starrtcsdk.core;

import android.app.Activity;

import com.selrobex.starrtcsdk.api.XHConstants;
import com.selrobex.starrtcsdk.core.live.StarAudioConfig;
import com.selrobex.starrtcsdk.core.player.IStarVideoCallback;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.pusher.StarVideoPusher;
import com.selrobex.starrtcsdk.core.pusher.XHCameraRecorder;
import com.selrobex.starrtcsdk.core.utils.StarLog;

class SelroBexCore$11
  implements IStarVideoCallback
{
  final SelroBexCore core;
  final int playerCount;
  final StarPlayer subPlayer;
  final int subPosition;
  final StarPlayer player;
  final Activity activity;
  final StarAudioConfig audioConfig;
  /**
   * Compared by equality, so with playerCount 2 the setup runs on the second call and not on any
   * later one. With playerCount 0 it never runs.
   */
  int createdCount = 0;
  
  SelroBexCore$11(SelroBexCore core, int playerCount, StarPlayer subPlayer, int subPosition, StarPlayer player, Activity activity, StarAudioConfig audioConfig)
  {
    this.core = core;
    this.playerCount = playerCount;
    this.subPlayer = subPlayer;
    this.subPosition = subPosition;
    this.player = player;
    this.activity = activity;
    this.audioConfig = audioConfig;
  }
  
  @Override
  public void onCreated()
  {
    StarLog.d("", "StarPlayer " + this.createdCount + " created!!!!!!!!!!!!!!!!!!!");
    this.createdCount += 1;
    // start the loopback pusher once every player is ready
    if (this.createdCount == this.playerCount)
    {
      if (this.subPlayer != null) {
        this.core.bindSubPlayer(BusinessIndexUtils.getIndex("loopback"), this.subPosition, this.subPlayer);
      }
      if (this.player != null) {
        // The main player takes position 1 of the loopback index, while the sub player uses the
        // caller's position.
        this.core.bindPlayer(BusinessIndexUtils.getIndex("loopback"), 1, this.player);
      }
      this.core.setMediaType(XHConstants.XHRtcMediaTypeEnum.STAR_RTC_MEDIA_TYPE_VIDEO_AND_AUDIO);
      // The pusher is stored on the core rather than locally, so it outlives this callback and the
      // core can reach it later. It is built after the media type is set to video and audio and
      // after the players are bound.
      this.core.loopPusher = new StarVideoPusher(this.activity, this.audioConfig, SelroBexCore.cropTypeEnum, "PUSHER_TYPE_LOOP", XHConstants.XHRtcMediaTypeEnum.STAR_RTC_MEDIA_TYPE_VIDEO_AND_AUDIO, BusinessIndexUtils.getIndex("loopback"));
      SelroBexCore.access$8300(this.core, this.core.loopPusher);
      this.core.loopPusher.setRecorder(new XHCameraRecorder());
      // The order is prepareLoopback, then start the pusher, then startLoopback.
      this.core.rtcInterface.prepareLoopback();
      this.core.loopPusher.start();
      this.core.rtcInterface.startLoopback();
    }
  }
  
  @Override
  public void onError(int paramInt)
  {
    // The count in this message is how many players were created before the failure, not an id of
    // the failing player.
    StarLog.e("", "StarPlayer " + this.createdCount + " Error!!!!!!!!!!!!!!!!!!!");
    this.core.stopLoopTest();
  }
}
