/*
 * A picked image, kind 1; a name whose type cannot be guessed counts as JPEG.
 */
package com.belvilor.app.plugin.image.select;

import c.c.b.d.m.MediaItem;

/** A picked image file. */
public class ImageMedia extends MediaItem {

    public ImageMedia() {
    }

    public ImageMedia(String path) {
        super(path, guessMimeType(path, "image/jpeg"));
    }

    @Override
    public int getType() {
        return 1;
    }
}
