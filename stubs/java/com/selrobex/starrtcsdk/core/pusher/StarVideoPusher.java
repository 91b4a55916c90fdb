// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): pushes camera and
// microphone media into a stream index. Nothing is captured or encoded; it holds its state.
package com.selrobex.starrtcsdk.core.pusher;

import android.content.Context;

import com.selrobex.starrtcsdk.api.XHConstants;
import com.selrobex.starrtcsdk.core.live.StarAudioConfig;

public class StarVideoPusher {

    private final String type;
    private final int index;
    private XHCameraRecorder recorder;
    private boolean started;

    public StarVideoPusher(Context context, StarAudioConfig audioConfig, XHConstants.XHCropTypeEnum cropType,
                           String type, XHConstants.XHRtcMediaTypeEnum mediaType, int index) {
        this.type = type;
        this.index = index;
    }

    public void setRecorder(XHCameraRecorder recorder) {
        this.recorder = recorder;
    }

    /** Starts pushing; it needs a recorder. */
    public void start() {
        if (recorder == null) {
            throw new IllegalStateException(type + " pusher " + index + " has no recorder");
        }
        started = true;
    }

    public void stop() {
        started = false;
    }
}
