// Stand-in for the real-time messaging SDK (com.selrobex.starrtcsdk, not served): the texture view
// a player draws into.
package com.selrobex.starrtcsdk.core.player.texture_video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

public class TextureVideoView extends TextureView {

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A surface over the view's texture, or null while the texture is not available. */
    public Surface getSurface() {
        SurfaceTexture texture = getSurfaceTexture();
        return texture == null ? null : new Surface(texture);
    }
}
