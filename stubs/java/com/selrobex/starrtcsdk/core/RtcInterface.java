// Stand-in for the real-time messaging SDK's native media engine (com.selrobex.starrtcsdk, not
// served): it decodes and renders nothing, and holds which view or surface is bound where and
// which streams are open.
package com.selrobex.starrtcsdk.core;

import android.view.Surface;

import com.selrobex.starrtcsdk.core.player.gl_video.MediaGLSurfaceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RtcInterface {

    /** "index/position" (with "/sub" for a sub player) to the bound view or surface. */
    private final Map<String, Object> bindings = new HashMap<>();
    private final Set<Integer> openStreams = new HashSet<>();
    private boolean loopback;
    private boolean farVoipOpen;
    private String lastVoipData;

    public synchronized void bindPlayerTextureView(int index, int position, Surface surface) {
        bindings.put(index + "/" + position, surface);
        openStreams.add(index);
    }

    public synchronized void bindSubPlayerTextureView(int index, int position, Surface surface) {
        bindings.put(index + "/" + position + "/sub", surface);
        openStreams.add(index);
    }

    public synchronized void bindPlayerGlView(int index, int position, MediaGLSurfaceView view) {
        bindings.put(index + "/" + position, view);
        openStreams.add(index);
    }

    public synchronized void bindSubPlayerGlView(int index, int position, MediaGLSurfaceView view) {
        bindings.put(index + "/" + position + "/sub", view);
        openStreams.add(index);
    }

    public synchronized void prepareLoopback() {
        loopback = false;
    }

    public synchronized void startLoopback() {
        loopback = true;
    }

    public synchronized void closeStream(int type, int index) {
        openStreams.remove(index);
    }

    public synchronized void interface_closeFarVoip() {
        farVoipOpen = false;
    }

    public synchronized void releaseStream(int index) {
        bindings.keySet().removeIf(key -> key.startsWith(index + "/"));
        openStreams.remove(index);
    }

    /** Voip signalling data from the far end; it opens the far side of the call. */
    public synchronized void handleVoipData(String data) {
        lastVoipData = data;
        farVoipOpen = true;
    }
}
