package com.belvilor.smartpark.ui.module.record;

import android.content.Intent;

import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** Shared steps of the record-area tests: open a screen, times of the stand-in's records, read a player. */
public final class RecordTestSupport {

    private RecordTestSupport() {
    }

    /** Opens a screen in its host the way PlaceHolderActivity.start does. */
    public static PlaceHolderActivity open(Class<? extends LoadableFragment> screen, Intent extras) {
        Intent started = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class)
                .putExtras(extras).putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, screen.getName());
        PlaceHolderActivity activity = Robolectric.buildActivity(PlaceHolderActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Epoch seconds of yesterday at this local time (the stand-in's records are yesterday). */
    public static long yesterday(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The URL the player stand-in was last given. */
    public static String playingUrl(Object owner) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(owner, "player"), "url");
    }
}
