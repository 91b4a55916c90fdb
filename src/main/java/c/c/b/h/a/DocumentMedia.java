/*
 * A picked document, kind 3; a name whose type cannot be guessed gets the generic binary type.
 */
package c.c.b.h.a;

import c.c.b.d.m.MediaItem;

/** A picked document file. */
public class DocumentMedia extends MediaItem {

    public DocumentMedia() {
    }

    public DocumentMedia(String path) {
        super(path, guessMimeType(path, "application/octet-stream"));
    }

    @Override
    public int getType() {
        return 3;
    }
}
