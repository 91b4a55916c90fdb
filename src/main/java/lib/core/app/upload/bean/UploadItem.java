package lib.core.app.upload.bean;

import c.c.b.d.m.MediaItem;

/**
 * One picked file of an upload, with its place in the upload order.
 */
public class UploadItem {

    private final MediaItem media;
    private int index;

    public UploadItem(MediaItem media) {
        this.media = media;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The file's address: its local path until it is uploaded.
     */
    public String getUrl() {
        return media.getPath();
    }
}
