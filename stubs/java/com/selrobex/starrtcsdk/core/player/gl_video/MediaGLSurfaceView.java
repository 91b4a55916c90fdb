// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the GL view a
// player draws into.
package com.selrobex.starrtcsdk.core.player.gl_video;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class MediaGLSurfaceView extends GLSurfaceView {

    public MediaGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
