// Stand-in for PictureSelector 2.x's com.luck.picture.lib.engine.ImageEngine: how the picker's
// screens load a picture into a view (the app brings its own, built on Glide).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
