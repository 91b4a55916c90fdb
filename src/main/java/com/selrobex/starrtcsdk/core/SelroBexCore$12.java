/*
 * Waits for up to four StarPlayers (two main, two sub) of a loopback test to be created, then
 * binds each non-null one to the loopback index and starts a camera pusher. Each onCreated call
 * increments createdCount, and only the call that makes it equal playerCount does the work, so the
 * setup happens once. An error from any player stops the loop test.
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

class SelroBexCore$12
  implements IStarVideoCallback
{
  final SelroBexCore core;
  final int playerCount;
  final StarPlayer firstSubPlayer;
  final int firstSubPosition;
  final StarPlayer secondSubPlayer;
  final int secondSubPosition;
  final StarPlayer firstPlayer;
  final StarPlayer secondPlayer;
  final Activity activity;
  final StarAudioConfig audioConfig;
  /**
   * With playerCount 3 the third onCreated call runs the setup. The count must reach playerCount
   * exactly, so a playerCount of 0 never starts anything.
   */
  int createdCount = 0;
  
  SelroBexCore$12(SelroBexCore core, int playerCount, StarPlayer firstSubPlayer, int firstSubPosition, StarPlayer secondSubPlayer, int secondSubPosition, StarPlayer firstPlayer, StarPlayer secondPlayer, Activity activity, StarAudioConfig audioConfig)
  {
    this.core = core;
    this.playerCount = playerCount;
    this.firstSubPlayer = firstSubPlayer;
    this.firstSubPosition = firstSubPosition;
    this.secondSubPlayer = secondSubPlayer;
    this.secondSubPosition = secondSubPosition;
    this.firstPlayer = firstPlayer;
    this.secondPlayer = secondPlayer;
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
      if (this.firstSubPlayer != null) {
        // Both sub players go to the same loopback index at the positions the caller chose. If the
        // two positions are equal, the second binding is made after the first on the same slot.
        this.core.bindSubPlayer(BusinessIndexUtils.getIndex("loopback"), this.firstSubPosition, this.firstSubPlayer);
      }
      if (this.secondSubPlayer != null) {
        this.core.bindSubPlayer(BusinessIndexUtils.getIndex("loopback"), this.secondSubPosition, this.secondSubPlayer);
      }
      if (this.firstPlayer != null) {
        // The first main player is bound at position 1 and the second at position 0 of the
        // loopback index. Either may be null and is then skipped.
        this.core.bindPlayer(BusinessIndexUtils.getIndex("loopback"), 1, this.firstPlayer);
      }
      if (this.secondPlayer != null) {
        this.core.bindPlayer(BusinessIndexUtils.getIndex("loopback"), 0, this.secondPlayer);
      }
      this.core.setMediaType(XHConstants.XHRtcMediaTypeEnum.STAR_RTC_MEDIA_TYPE_VIDEO_AND_AUDIO);
      // The media type is set before the pusher is created with the same video-and-audio type. The
      // pusher is kept on the core so it stays reachable after this callback.
      this.core.loopPusher = new StarVideoPusher(this.activity, this.audioConfig, SelroBexCore.cropTypeEnum, "PUSHER_TYPE_LOOP", XHConstants.XHRtcMediaTypeEnum.STAR_RTC_MEDIA_TYPE_VIDEO_AND_AUDIO, BusinessIndexUtils.getIndex("loopback"));
      SelroBexCore.access$8300(this.core, this.core.loopPusher);
      this.core.loopPusher.setRecorder(new XHCameraRecorder());
      // prepareLoopback comes before the pusher starts, and startLoopback only after it.
      this.core.rtcInterface.prepareLoopback();
      this.core.loopPusher.start();
      this.core.rtcInterface.startLoopback();
    }
  }
  
  @Override
  public void onError(int paramInt)
  {
    // Any single player error stops the whole loop test, even if other players were already
    // created.
    StarLog.e("", "StarPlayer " + this.createdCount + " Error!!!!!!!!!!!!!!!!!!!");
    this.core.stopLoopTest();
  }
}
