/*
 * Flattens resources to their URL strings under a single Bundle key, then rebuilds new
 * MediaResource objects from them. A round trip keeps the order and the URLs, but not the original
 * objects.
 */
package lib.common.core.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体资源列表与Bundle之间的转换
 */
public final class MediaResourceBundles {

    private static final String KEY_URLS = "urls";

    private MediaResourceBundles() {
    }

    public static Bundle toBundle(List<MediaResource> resources) {
        ArrayList<String> urls = new ArrayList<>();
        // A null list throws here, while null URLs are stored as they are.
        for (MediaResource resource : resources) {
            urls.add(resource.getUrl());
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_URLS, urls);
        return bundle;
    }

    /**
     * Bundle为空时返回空列表
     */
    public static List<MediaResource> fromBundle(Bundle bundle) {
        List<MediaResource> resources = new ArrayList<>();
        // A bundle that lacks the key also yields an empty list.
        ArrayList<String> urls = null == bundle ? null : bundle.getStringArrayList(KEY_URLS);
        if (null != urls) {
            for (String url : urls) {
                resources.add(new MediaResource(url));
            }
        }
        return resources;
    }
}
