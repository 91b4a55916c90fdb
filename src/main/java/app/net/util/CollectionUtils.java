package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collection;
import java.util.Map;

/** The app's one collection helper, imported under many package names. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }

    public static int size(Collection<?> items) {
        return items == null ? 0 : items.size();
    }

    public static int size(Object[] items) {
        return items == null ? 0 : items.length;
    }

    public static int getSize(Collection<?> items) {
        return size(items);
    }

    public static int sizeOf(Collection<?> items) {
        return size(items);
    }

    public static int sizeOf(Object[] items) {
        return size(items);
    }

    /** Creates an object of the given class through its no-argument constructor, or null. */
    public static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses a numeric result code, or gives the fallback when it is not a number. */
    public static int parseCode(String code, int fallback) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
