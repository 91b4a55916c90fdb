/*
 * Checks the platform-snapshot list for one camera once the cameras are loaded. The test hands the
 * fragment the results its pickers would return, camera cam-001 and a time range covering
 * yesterday, by calling onActivityResult directly. It waits for the list to fill and binds row 0
 * by hand to read the left and right snapshot times. It then clicks the right snap and builds
 * PhotoActivity from the intent that click started, checking its page indicator and the camera
 * name.
 */
package com.belvilor.smartpark.snap.plat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.ui.module.record.RecordTestSupport;
import com.belvilor.smartpark.ui.module.videotape.snap.PhotoActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import standin.AppLogin;
import standin.StandInServerRule;

/** Platform snapshots of a camera over a date range: two to a row under a day header; a tap opens them. */
@RunWith(RobolectricTestRunner.class)
public class PlatSnapListFragmentTest {

    /**
     * One server for the class, shared by the login and the snapshot queries.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void listsTheCamerasPlatformSnapsAndOpensThem() throws Exception {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        // RecordTestSupport.open hosts the fragment in a PlaceHolderActivity; the fragment is
        // taken as the manager's first entry, which holds only while nothing else is added.
        PlaceHolderActivity activity = RecordTestSupport.open(PlatSnapListFragment.class, new Intent());
        PlatSnapListFragment fragment = (PlatSnapListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // onActivityResult is called directly instead of going through the picker screens, so the
        // extra keys sel_cam_id, START_TIME and END_TIME must match what the fragment reads.
        fragment.onActivityResult(fragment.REQUEST_CAMERA, Activity.RESULT_OK, new Intent().putExtra("sel_cam_id", "cam-001"));
        // yesterday(h, m) is multiplied by 1000 before building a Date, so it yields seconds; the
        // range runs from 00:00 to 23:59 of yesterday.
        fragment.onActivityResult(fragment.REQUEST_TIME, Activity.RESULT_OK, new Intent()
                .putExtra("START_TIME", new Date(RecordTestSupport.yesterday(0, 0) * 1000))
                .putExtra("END_TIME", new Date(RecordTestSupport.yesterday(23, 59) * 1000)));

        // cam-001's two snaps of yesterday share one row, newest on the left
        RecyclerView list = activity.findViewById(R.id.fragment_plat_snap_list_recycler);
        // The load is asynchronous, hence await; one item because both snaps share a single row.
        AppLogin.await(() -> list.getAdapter().getItemCount() == 1);
        // Creating and binding the holder by hand gives a filled row without laying the
        // RecyclerView out; view type 0 is the row type asked for here.
        PlatSnapAdapter.SnapViewHolder row = (PlatSnapAdapter.SnapViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("12:10:00", ((TextView) row.itemView.findViewById(R.id.item_plat_snap_list_layout_left)
                .findViewById(R.id.tv_time)).getText().toString());
        assertEquals("08:30:00", ((TextView) row.itemView.findViewById(R.id.item_plat_snap_list_layout_right)
                .findViewById(R.id.tv_time)).getText().toString());

        // The right-hand snap is the older one, 08:30:00, so the viewer is expected to open on the
        // second of two pages.
        row.itemView.findViewById(R.id.item_plat_snap_list_layout_right).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric only records the started intent, so the viewer is built from it here; setup
        // runs it through create, start and resume.
        ActivityController<PhotoActivity> photos = Robolectric.buildActivity(PhotoActivity.class, viewer).setup();
        assertEquals("2/2", ((TextView) photos.get().findViewById(R.id.photo_browser_page_indicator)).getText().toString());
        assertEquals("North Gate Entrance",
                ((TextView) photos.get().findViewById(R.id.photo_browser_page_name)).getText().toString());
        // Destroys the viewer so it does not outlive the test.
        photos.destroy();
    }
}
