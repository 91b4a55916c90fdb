/*
 * Static string helpers that accept null: length and compare treat null as empty, the equality
 * checks match null only with null, concat skips null parts, and isSameDate compares only the
 * first ten characters.
 */
package sdk.cloud.net.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The app's one string helper, imported under many package names. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equals(String first, String second) {
        return isEqual(first, second);
    }

    public static boolean isMatch(String first, String second) {
        return isEqual(first, second);
    }

    public static int compare(String first, String second) {
        // Null sorts as an empty string, so null comes before any non-empty text.
        return nullToEmpty(first).compareTo(nullToEmpty(second));
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static int length(CharSequence text) {
        return text == null ? 0 : text.length();
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        // Null parts are skipped rather than appended as "null", so concat("a", null, 1) gives
        // "a1".
        for (Object part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public static String join(Object... parts) {
        return concat(parts);
    }

    /** True when both time texts ("yyyy-MM-dd ...") fall on the same day. */
    public static boolean isSameDate(String first, String second) {
        // Texts shorter than ten characters, null included, never match. Only the first ten
        // characters are compared, so anything after them is ignored.
        if (length(first) < 10 || length(second) < 10) {
            return false;
        }
        return first.substring(0, 10).equals(second.substring(0, 10));
    }
}
