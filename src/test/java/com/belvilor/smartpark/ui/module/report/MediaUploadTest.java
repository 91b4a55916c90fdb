/*
 * Checks that media picked into the device alarm form reach the server and end up in the stored
 * alarm. Two small files are written to disk first. Each pick taps a grid's add cell, runs the
 * picker screen on the recorded intent and hands its result back. After the form is filled and
 * confirmed, the stored alarm lists one photo and one clip, in that order and with distinct file
 * types. Each file is downloaded again by its id and compared byte for byte with what was written.
 */
package com.belvilor.smartpark.ui.module.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.luck.picture.lib.PictureSelectorActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.AppLogin;
import standin.StandInServerRule;

/** Photos and videos picked into the report's grids are uploaded through the platform's upload URLs. */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Rule
    public final ReportTestSupport report = new ReportTestSupport(SERVER);

    /**
     * The two files hold different bytes, so a photo and a clip swapped in the file list would
     * fail the comparison.
     */
    private static final byte[] PHOTO = "photo bytes".getBytes(StandardCharsets.UTF_8);
    private static final byte[] CLIP = "video bytes".getBytes(StandardCharsets.UTF_8);

    @Test
    public void pickedPhotoAndVideoAreUploadedAndAttachedToTheReport() throws Exception {
        AlarmReportActivity activity = ReportTestSupport.open(AlarmReportActivity.class);
        // Waits for the progress dialog to close, which marks the device list as loaded.
        AppLogin.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Both files are written under the app's external picker folder before the first pick.
        File picker = activity.getExternalFilesDir("picker");
        Files.write(new File(picker, "scene.jpg").toPath(), PHOTO);
        Files.write(new File(picker, "clip.mp4").toPath(), CLIP);
        // Fragment 0 is the device alarm form, whose view holds both grids.
        View form = activity.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView photos = form.findViewById(R.id.rv_alarm_report_image_recycler);
        RecyclerView videos = form.findViewById(R.id.rv_alarm_report_video_recycler);

        pick(activity, photos);
        // Two items: the picked photo and the add cell, which pick takes as the grid's last
        // position.
        assertEquals(2, photos.getAdapter().getItemCount());
        // The first item is the photo, so this removes it and leaves only the add cell.
        photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_media_remove).performClick();
        assertEquals(1, photos.getAdapter().getItemCount());
        pick(activity, photos);
        // One more photo, then one clip, so each grid ends with one item plus its add cell.
        pick(activity, videos);
        assertEquals(2, videos.getAdapter().getItemCount());

        form.findViewById(R.id.tv_alarm_report_device).performClick();
        // Device row 1 is stored as dev-02.
        ReportTestSupport.tapPopupRow(1, R.id.tv_alarm_dialog_title);
        form.findViewById(R.id.tv_alarm_report_type).performClick();
        ReportTestSupport.tapPopupRow(3, R.id.tv_alarm_dialog_title);
        form.findViewById(R.id.tv_alarm_report_level).performClick();
        ReportTestSupport.tapPopupRow(2, R.id.tv_alarm_dialog_title);
        ((EditText) form.findViewById(R.id.et_alarm_report_desc)).setText("Car in the fire lane");
        form.findViewById(R.id.tv_alarm_report_confirm).performClick();
        AppLogin.await(activity::isFinishing);

        JSONArray alarms = SERVER.server().store().snapshot("appAlarms");
        JSONObject alarm = alarms.optJSONObject(alarms.length() - 1);
        assertEquals("dev-02", alarm.optString("devId"));
        JSONArray files = alarm.optJSONArray("fileList");
        // Two files: the removed photo is not among them, the photo comes first with type 1, and
        // the clip second with type 2.
        assertEquals(2, files.length());
        assertEquals(1, files.optJSONObject(0).optInt("fileType"));
        assertEquals(2, files.optJSONObject(1).optInt("fileType"));
        // Each fileId fetched from the server's files path must return the bytes written to disk.
        assertArrayEquals(PHOTO, download(files.optJSONObject(0).optString("fileId")));
        assertArrayEquals(CLIP, download(files.optJSONObject(1).optString("fileId")));
    }

    /** Taps the grid's add cell and answers the picker the way the system would. */
    private static void pick(Activity activity, RecyclerView grid) {
        // After the previous pick the add cell may not be laid out yet, so the test waits for a
        // view at the last position.
        AppLogin.await(() -> grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1) != null);
        grid.getLayoutManager().findViewByPosition(grid.getAdapter().getItemCount() - 1).performClick();
        ShadowActivity host = shadowOf(activity);
        // The tap starts the picker for a result; taking the recorded request gives the intent to
        // run and to answer.
        ShadowActivity.IntentForResult request = host.getNextStartedActivityForResult();
        // A PictureSelectorActivity is built with that intent and run through setup; its result
        // code and intent are then read from its shadow.
        Activity screen = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        // receiveResult delivers that code and intent to the host as the answer to the recorded
        // request.
        host.receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the grid take in the new item before the caller counts items.
        ShadowLooper.idleMainLooper();
    }

    private static byte[] download(String fileId) throws Exception {
        // try-with-resources closes the stream; readAllBytes reads it to its end.
        try (InputStream in = new URL(SERVER.baseUrl() + "/files/" + fileId).openStream()) {
            return in.readAllBytes();
        }
    }
}
