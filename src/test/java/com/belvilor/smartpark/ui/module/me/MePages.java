package com.belvilor.smartpark.ui.module.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Test helper of the Me and Mine pages: the screen a tap started, hosted as the app hosts it. */
public final class MePages {

    private MePages() {
    }

    /** Starts page through PlaceHolderActivity (as the app's rows do) and returns its host. */
    public static PlaceHolderActivity open(Class<? extends LoadableFragment> page) {
        PlaceHolderActivity.startFragment(page);
        return started();
    }

    /** The PlaceHolderActivity the app asked to start last, created and resumed. */
    public static PlaceHolderActivity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlaceHolderActivity activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The class name of the page the app asked PlaceHolderActivity to host last. */
    public static String nextPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY);
    }
}
