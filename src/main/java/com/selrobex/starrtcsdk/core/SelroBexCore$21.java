/*
 * Tears down the VoIP stream after a 500 ms pause. It closes the stream and the far VoIP side,
 * drops the remote player and view registered under the stream's index, and then releases the
 * stream.
 */
package com.selrobex.starrtcsdk.core;

class SelroBexCore$21
  implements Runnable
{
  final SelroBexCore core;
  
  SelroBexCore$21(SelroBexCore core)
  {
    this.core = core;
  }
  
  @Override
  public void run()
  {
    try
    {
      // If interrupted, only the stack trace is printed and the teardown still continues.
      Thread.sleep(500L);
    }
    catch (InterruptedException localInterruptedException)
    {
      localInterruptedException.printStackTrace();
    }
    this.core.rtcInterface.closeStream(1, this.core.voipStream.getIndex());
    this.core.rtcInterface.interface_closeFarVoip();
    this.core.remotePlayers.remove(Integer.valueOf(this.core.voipStream.getIndex()));
    this.core.remoteViews.remove(Integer.valueOf(this.core.voipStream.getIndex()));
    this.core.rtcInterface.releaseStream(this.core.voipStream.getIndex());
  }
}
