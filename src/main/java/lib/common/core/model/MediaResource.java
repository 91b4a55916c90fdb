/*
 * Holds one address string, set only through the constructor and never changed.
 */
package lib.common.core.model;

/**
 * 一个媒体资源（图片等）：所在地址或本地路径
 */
public class MediaResource {

    private final String url;

    public MediaResource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
