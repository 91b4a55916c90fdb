package com.belvilor.smartpark.photo.select.helper;

import c.c.b.d.m.MediaItem;
import com.belvilor.app.plugin.image.select.ImageMedia;
import com.belvilor.app.plugin.video.select.VideoMedia;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the picker's LocalMedia and the app's MediaItem.
 */
public final class MediaConverter {

    private MediaConverter() {
    }

    /**
     * Videos (a video/ MIME type) become VideoMedia and everything else ImageMedia. A null list
     * gives an empty one; items without a path are skipped.
     */
    public static List<MediaItem> fromLocalMedia(List<LocalMedia> medias) {
        List<MediaItem> items = new ArrayList<>();
        if (medias == null) {
            return items;
        }
        for (LocalMedia media : medias) {
            String path = media.getAndroidQToPath() != null ? media.getAndroidQToPath() : media.getPath();
            if (path == null || path.isEmpty()) {
                continue;
            }
            String type = media.getMimeType();
            items.add(type != null && type.startsWith("video") ? new VideoMedia(path) : new ImageMedia(path));
        }
        return items;
    }

    public static List<LocalMedia> toLocalMedia(List<MediaItem> items) {
        List<LocalMedia> medias = new ArrayList<>();
        if (items == null) {
            return medias;
        }
        for (MediaItem item : items) {
            medias.add(new LocalMedia(item.getPath(), item.getMimeType()));
        }
        return medias;
    }
}
