/*
 * Plays a local recording in VideoRecordPlayFragment, hosted through RecordTestSupport. A
 * three-byte file is written to external storage and its path is passed as the "url" extra. The
 * test checks the url handed to the player, toggles play and pause through the button icon, shares
 * the file through a chooser and goes fullscreen. FileProvider's static roots are cleared before
 * and after sharing so the folders of one test do not carry into another.
 */
package com.belvilor.smartpark.feature.main.cameraselect.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.ui.module.record.RecordTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** A local recording: played from its file, paused and resumed, shared, shown fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordPlayFragmentTest {

    /** FileProvider keeps its roots in a static cache; each Robolectric test has other folders. */
    private static void forgetFileProviderRoots() {
        // Replaces FileProvider's private sCache map through reflection, so the field name must
        // match the library's own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void playsTheRecordedFilePausesAndSharesIt() throws Exception {
        forgetFileProviderRoots();
        // The bytes only make the file exist and be non-empty; the test never decodes them as
        // video.
        File video = new File(Environment.getExternalStorageDirectory(), "Video_1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        PlaceHolderActivity activity = RecordTestSupport.open(VideoRecordPlayFragment.class,
                new Intent().putExtra("url", video.getPath()));
        Object fragment = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("file:///" + video.getPath(), RecordTestSupport.playingUrl(fragment));
        ImageView play = activity.findViewById(R.id.btn_play_stop);
        // Playback starts on open, so the button shows the stop icon first.
        assertEquals(R.mipmap.ic_stop, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        // Idling the looper lets the work the click posted run before the icon is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.mipmap.ic_stop, shadowOf(play.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.fragment_video_record_play_tv_share).performClick();
        // The share click starts a chooser; the ACTION_SEND intent it wraps sits under
        // EXTRA_INTENT, and its stream must be a content URI from the app's FileProvider
        // authority.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().startsWith("content://com.belvilor.smartpark.fileProvider/"));
        // Cleared again so a later test builds FileProvider roots for its own folders.
        forgetFileProviderRoots();

        activity.findViewById(R.id.btn_fullscreen).performClick();
        // The fullscreen button requests sensor-driven landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }
}
