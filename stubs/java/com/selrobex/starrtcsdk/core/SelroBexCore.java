// Stand-in for the real-time messaging SDK's core (com.selrobex.starrtcsdk, not served): the
// members that the first commit's decompiled pieces of it (src/main/java/.../SelroBexCore$*.java)
// use, doing their work plainly over the RtcInterface stand-in. It declares no anonymous classes,
// whose generated names would clash with those pieces.
package com.selrobex.starrtcsdk.core;

import android.os.Handler;
import android.view.View;

import com.selrobex.starrtcsdk.api.XHConstants;
import com.selrobex.starrtcsdk.apiInterface.IXHResultCallback;
import com.selrobex.starrtcsdk.core.im.StandInImServer;
import com.selrobex.starrtcsdk.core.im.message.StarIMMessageBuilder;
import com.selrobex.starrtcsdk.core.player.StarPlayer;
import com.selrobex.starrtcsdk.core.player.gl_video.MediaGLSurfaceView;
import com.selrobex.starrtcsdk.core.pusher.StarVideoPusher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SelroBexCore {

    static final AtomicBoolean inCall = new AtomicBoolean(false);
    static XHConstants.XHCropTypeEnum cropTypeEnum;

    String tag = "SelroBexCore";
    String logDir;
    String userId;
    String targetId;
    String callPeerId = "";
    Handler handler;
    IStarVoipListener voipListener;
    IStarP2PListener p2pListener;
    final RtcInterface rtcInterface = new RtcInterface();
    StarVideoPusher loopPusher;
    StarVideoPusher previewPusher;
    VoipStream voipStream;
    final Map<Integer, StarPlayer> remotePlayers = new HashMap<>();
    final Map<Integer, View> remoteViews = new HashMap<>();
    IXHResultCallback pendingCallback;
    final AtomicBoolean audioCall = new AtomicBoolean(false);
    ScheduleInfo scheduleInfo;

    private final Map<Integer, Boolean> activeChannels = new HashMap<>();
    private XHConstants.XHRtcMediaTypeEnum mediaType;
    private StarVideoPusher activePusher;

    /** Binds the player's view to the stream as the engine draws it (GL view or texture). */
    void bindPlayer(int index, int position, StarPlayer player) {
        remotePlayers.put(index, player);
        remoteViews.put(index, player.videoView);
        if (player.videoView instanceof MediaGLSurfaceView) {
            new SelroBexCore$9(this, index, position, player).onVideoChanged();
        } else {
            new SelroBexCore$10(this, index, position, player).onVideoChanged();
        }
    }

    void bindSubPlayer(int index, int position, StarPlayer player) {
        if (player.videoView instanceof MediaGLSurfaceView) {
            new SelroBexCore$7(this, index, position, player).onVideoChanged();
        } else {
            new SelroBexCore$8(this, index, position, player).onVideoChanged();
        }
    }

    /** Voip signalling goes to the call's peer through the messaging server. */
    void sendVoipMessage(String message, int length) {
        StandInImServer.getInstance().sendChatMessage(userId, targetId, message.substring(0, length));
    }

    void setChannelActive(int index, boolean active) {
        activeChannels.put(index, active);
    }

    void setMediaType(XHConstants.XHRtcMediaTypeEnum mediaType) {
        this.mediaType = mediaType;
    }

    void stopLoopTest() {
        if (loopPusher != null) {
            loopPusher.stop();
            loopPusher = null;
        }
    }

    void stopPreview() {
        if (previewPusher != null) {
            previewPusher.stop();
            previewPusher = null;
        }
    }

    /** Opens the stream of an incoming call from callPeerId. */
    void prepareIncomingCall() {
        voipStream = new VoipStream(BusinessIndexUtils.getIndex(callPeerId));
        setChannelActive(voipStream.getIndex(), true);
    }

    private void attachPusher(StarVideoPusher pusher) {
        activePusher = pusher;
    }

    private void sendSchedule(String target, int code) {
        targetId = target;
        String message = StarIMMessageBuilder.buildVoipMessage(userId, target, code, null).toJson();
        sendVoipMessage(message, message.length());
    }

    /** The pieces' name for attachPusher: the engine takes its media from this pusher. */
    static void access$8300(SelroBexCore core, StarVideoPusher pusher) {
        core.attachPusher(pusher);
    }

    /** The pieces' name for sendSchedule: rings target again with the call code. */
    static void access$7900(SelroBexCore core, String target, int code, ScheduleInfo info) {
        core.sendSchedule(target, code);
    }

    /** Receives the messaging server's voip messages for the core. */
    static class StarSocketCallback {

        final SelroBexCore core;

        StarSocketCallback(SelroBexCore core) {
            this.core = core;
        }
    }
}
