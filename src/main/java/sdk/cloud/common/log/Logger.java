package sdk.cloud.common.log;

import android.util.Log;

/**
 * The app's one logger. The code calls it under many package names and method names
 * (debug, info, warn, error, log, trace ...); each writes to android.util.Log.
 */
public final class Logger {

    private static final String TAG = "SmartPark";

    private Logger() {
    }

    public static void init() {
    }

    public static void debug(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, args);
    }

    public static void warn(Object... args) {
        write(Log.WARN, args);
    }

    public static void warning(Object... args) {
        write(Log.WARN, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logError(Object... args) {
        write(Log.ERROR, args);
    }

    public static void exception(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logException(Object... args) {
        write(Log.ERROR, args);
    }

    public static void log(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logWithTag(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void trace(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void traceCaller() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        write(Log.VERBOSE, stack.length > 3 ? stack[3] : "");
    }

    public static void enter() {
        traceCaller();
    }

    public static void lifecycle(Object... args) {
        write(Log.VERBOSE, args);
    }

    public static void flush() {
    }

    public static void close() {
    }

    private static void write(int level, Object... args) {
        Throwable error = null;
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                error = (Throwable) arg;
            }
        }
        String message = join(args);
        if (error != null) {
            message = message + '\n' + Log.getStackTraceString(error);
        }
        Log.println(level, TAG, message);
    }

    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(arg instanceof Class ? ((Class<?>) arg).getSimpleName() : String.valueOf(arg));
        }
        return builder.toString();
    }
}
