// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): a video player,
// here only the view it draws into.
package com.selrobex.starrtcsdk.core.player;

import android.view.View;

public class StarPlayer {

    /** A MediaGLSurfaceView or a TextureVideoView. */
    public View videoView;
}
