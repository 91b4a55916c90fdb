// Stand-in for PictureSelector 2.x's com.luck.picture.lib.config.PictureMimeType (the picker
// library is not served): which kind of media to offer.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
