/*
 * Checks the photo viewer when it is started through PhotoActivity.start9 with two photo entries
 * and a start index of 1. One entry is a file served by the server and the other is a file written
 * to external storage. The started intent is taken from the application shadow and used to build
 * the activity, and then the page indicator and name labels are checked on both pages. Clicking
 * each page's bottom label copies its picture into the gallery folder under DCIM, which the test
 * polls for.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.CameraTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AppLogin;
import standin.StandInServerRule;

/** The photo viewer: pages with "n/total" and the camera's name; the share label saves to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Builds one photo entry keyed by the viewer's own URL and name keys, which is the shape
     * start9 takes in its list.
     */
    private static Map<String, String> photo(String url, String name) {
        Map<String, String> map = new HashMap<>();
        map.put(PhotoActivity.IMAGE_URL_KEY, url);
        map.put(PhotoActivity.IMAGE_NAME_KEY, name);
        return map;
    }

    @Test
    public void pagesThroughPhotosAndSavesOneToTheGallery() throws Exception {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        // Writes a three-byte local file. A gallery copy of exactly 3 bytes later shows that this
        // local file reached the gallery.
        File local = new File(Environment.getExternalStorageDirectory(), "Snap_1.jpg");
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[]{7, 7, 7});
        }
        List<Map<String, String>> photos = Arrays.asList(photo(SERVER.baseUrl() + "/files/snap-001.png", "cam-001"),
                photo(local.getPath(), "Snap_1.jpg"));
        // Index 1 selects the second entry, so the viewer opens on "2/2" with the local file's
        // name.
        PhotoActivity.start9(photos, 1);
        // start9 records a started intent in the application shadow. Building the activity from
        // that intent gives it the photo list and the index as extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, started).setup();
        PhotoActivity activity = controller.get();

        TextView indicator = activity.findViewById(R.id.photo_browser_page_indicator);
        TextView name = activity.findViewById(R.id.photo_browser_page_name);
        assertEquals("2/2", indicator.getText().toString());
        assertEquals("Snap_1.jpg", name.getText().toString());
        ViewPager pager = activity.findViewById(R.id.photo_browser_view_pager);
        // The indicator is 1-based, so page item 0 reads "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
        // a name that is a camera id shows the camera's name
        assertEquals("North Gate Entrance", name.getText().toString());

        // each page's bottom label saves its picture (downloaded or local) into the gallery folder
        for (int i = 0; i < pager.getChildCount(); i++) {
            ((ViewGroup) pager.getChildAt(i)).getChildAt(1).performClick();
        }
        // The gallery folder is the package-named image folder under DCIM, and both files are
        // looked up there by their original file names.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "com.belvilor.smartpark/image");
        // Saving completes asynchronously, so the test polls until the downloaded file exists and
        // the local copy holds its 3 bytes.
        AppLogin.await(() -> new File(gallery, "snap-001.png").isFile() && new File(gallery, "Snap_1.jpg").length() == 3);
        assertTrue(new File(gallery, "snap-001.png").length() > 0);
        controller.destroy();
    }
}
