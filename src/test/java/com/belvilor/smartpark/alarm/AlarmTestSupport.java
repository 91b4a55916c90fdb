package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Alarm tests: wait for answers while the clock moves, find title-bar buttons. */
public final class AlarmTestSupport {

    private AlarmTestSupport() {
    }

    /**
     * Runs the main looper one task at a time, the clock 1 ms on after each (a scroller animation
     * reposts itself until its time is up), until done; server answers come on other threads.
     */
    public static void await(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Real time from java.time: the clock the app sees is the test's.
        Instant deadline = Instant.now().plusSeconds(20);
        boolean ok;
        while (!(ok = done.getAsBoolean()) && Instant.now().isBefore(deadline)) {
            if (main.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                LockSupport.parkNanos(5_000_000L);
            } else {
                main.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
        assertTrue("no answer in time", ok);
    }

    /** Runs the main looper for this much clock time (animations end, delayed posts run). */
    public static void settle(long millis) {
        long until = android.os.SystemClock.uptimeMillis() + millis;
        await(() -> android.os.SystemClock.uptimeMillis() >= until);
    }

    /** The title-bar text button of the host activity with this text. */
    public static View titleButton(Activity activity, int textRes) {
        return find(activity.getWindow().getDecorView(), activity.getString(textRes));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
