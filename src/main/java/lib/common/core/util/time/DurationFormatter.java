package lib.common.core.util.time;

import java.util.Locale;

/**
 * Formats a duration for display.
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    /** "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formatSeconds(int seconds) {
        int s = Math.max(0, seconds);
        return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
