/*
 * A picked video, kind 2; a name whose type cannot be guessed counts as MP4.
 */
package com.belvilor.app.plugin.video.select;

import c.c.b.d.m.MediaItem;

/** A picked video file. */
public class VideoMedia extends MediaItem {

    public VideoMedia() {
    }

    public VideoMedia(String path) {
        super(path, guessMimeType(path, "video/mp4"));
    }

    @Override
    public int getType() {
        return 2;
    }
}
