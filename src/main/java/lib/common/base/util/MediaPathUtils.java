package lib.common.base.util;

import com.belvilor.smartpark.MyApplication;

/**
 * Paths of media: web addresses, local files and the app's own drawables.
 */
public final class MediaPathUtils {

    private static final String FILE_SCHEME = "file://";

    private MediaPathUtils() {
    }

    /**
     * True for an http or https address.
     */
    public static boolean isUrl(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * The file path of a file:// address; other paths come back as they are.
     */
    public static String getLocalPath(String path) {
        if (path != null && path.startsWith(FILE_SCHEME)) {
            return path.substring(FILE_SCHEME.length());
        }
        return path;
    }

    /**
     * The android.resource address of one of the app's drawables, which image loaders accept.
     */
    public static String getResourcePath(int resId) {
        return "android.resource://" + MyApplication.getContext().getPackageName() + "/" + resId;
    }
}
