/*
 * Checks DigitalMapActivity's two tabs and both of its maps. On the live tab, replay is started
 * and the clock advanced, after which the test checks that one marker remains and the camera
 * target lies inside a fixed window. On the history tab, two location fixes are fed through
 * GpsFix; the marker follows the latest fix and the camera longitude lands midway between the two.
 * Last, the refresh icon must start PlaceHolderActivity hosting ChatNumberFragment. No server or
 * chat session is used here.
 */
package com.belvilor.smartpark.ui.module.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.location.LocationService;
import com.belvilor.smartpark.ui.module.chat.ChatNumberFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.GpsFix;

@RunWith(RobolectricTestRunner.class)
public class DigitalMapActivityTest {

    /**
     * LocationService is a singleton. Releasing it after each test stops a later test from
     * inheriting its fixes or listeners.
     */
    @After
    public void releaseLocation() {
        LocationService.getInstance().release();
    }

    @Test
    public void nowReplaysTheRouteHistoryTracksTheFixesAndChatPicksAMember() {
        DigitalMapActivity activity = Robolectric.buildActivity(DigitalMapActivity.class).setup().get();
        // Runs posted setup work such as tab creation before the tabs are counted.
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("实时轨迹", tabs.getTabAt(0).getText().toString());
        assertEquals("历史轨迹", tabs.getTabAt(1).getText().toString());

        // Now: the replay draws the 7 route points one per 5 s and keeps the walked part in view.
        activity.findViewById(R.id.tv_now_play).performClick();
        // 40 s of looper time covers 7 points at 5 s each, which is 35 s, with room to spare, so
        // the replay has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        AMap now = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(1, now.getMapScreenMarkers().size());
        LatLng center = now.getCameraPosition().target;
        // The camera target must fall inside an open window: longitude between 116.40095 and
        // 116.48095, latitude between 39.832136 and 39.982136.
        assertTrue(center.longitude > 116.40095 && center.longitude < 116.48095);
        assertTrue(center.latitude > 39.832136 && center.latitude < 39.982136);

        // History: each location fix extends the track; the marker stands on the latest.
        AMap history = ((MapView) activity.findViewById(R.id.map_history)).getMap();
        // GpsFix.give supplies a fix and waits until the lambda holds, here until the marker
        // stands near that fix.
        GpsFix.give(39.90, 116.39, () -> near(history, 39.90, 116.39));
        // The actual marker position is read back, not the given value, because the SDK may shift
        // a fix.
        LatLng first = history.getMapScreenMarkers().get(0).getPosition();
        GpsFix.give(39.92, 116.41, () -> near(history, 39.92, 116.41));
        LatLng last = history.getMapScreenMarkers().get(0).getPosition();
        // The camera longitude must equal the mean of the two marker longitudes within 1e-6. For
        // example, marker longitudes of 116.39 and 116.41 give 116.40.
        assertEquals((first.longitude + last.longitude) / 2, history.getCameraPosition().target.longitude, 1e-6);

        // The refresh icon is expected to open ChatNumberFragment through PlaceHolderActivity.
        activity.findViewById(R.id.iv_refresh).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // PlaceHolderActivity carries the fragment to host as a class name in the
        // FRAGMENT_CLASS_NAME_KEY extra.
        assertEquals(ChatNumberFragment.class.getName(), started.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY));
    }

    /** The track's marker stands within 0.01° of the given place (the SDK shifts a fix in China). */
    private static boolean near(AMap map, double latitude, double longitude) {
        // With no marker yet the method returns false, so the waiting condition retries instead of
        // get(0) throwing.
        if (map.getMapScreenMarkers().isEmpty()) {
            return false;
        }
        LatLng marker = map.getMapScreenMarkers().get(0).getPosition();
        // Both axes must be within 0.01 degrees. For example, a marker at latitude 39.905 against
        // 39.90 differs by 0.005 and passes, while 39.911 differs by 0.011 and fails.
        return Math.abs(marker.latitude - latitude) < 0.01 && Math.abs(marker.longitude - longitude) < 0.01;
    }
}
