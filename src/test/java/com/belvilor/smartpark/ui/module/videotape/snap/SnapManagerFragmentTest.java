/*
 * Checks the list of local snapshots for a chosen camera. A one-byte picture is saved as a
 * SnapInfo record for cam-001, dated yesterday at 9:30. The fragment is then opened in
 * PlaceHolderActivity and given the camera choice through onActivityResult, and its day rows are
 * inspected. Clicking the photo in yesterday's grid must start PhotoActivity, which is built from
 * the captured intent and then destroyed.
 */
package com.belvilor.smartpark.ui.module.videotape.snap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.model.SnapInfo;
import com.belvilor.smartpark.ui.module.record.RecordTestSupport;
import com.belvilor.smartpark.widget.view.PhotoGridView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServerRule;

/** Local snapshots of the chosen camera, a row per day; a photo opens in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class SnapManagerFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void listsTheCamerasSnapshotsByDayAndOpensOne() throws Exception {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        File picture = new File(Environment.getExternalStorageDirectory(), "Snap_2.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1});
        }
        // The record carries the logged-in user's id, so it has to be created after
        // loginAndLoadCameras has run.
        SnapInfo snap = new SnapInfo(UserSession.getInstance().getId(), "cam-001");
        // The helper's value is multiplied by 1000 before setTime, so the record stores
        // milliseconds.
        snap.setTime(RecordTestSupport.yesterday(9, 30) * 1000);
        snap.setPath(picture.getPath());
        snap.save();

        PlaceHolderActivity activity = RecordTestSupport.open(SnapManagerFragment.class, new Intent());
        SnapManagerFragment fragment = (SnapManagerFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Simulates the camera picker returning cam-001 with request code 627, and the list is
        // read only after this result is delivered.
        fragment.onActivityResult(627, Activity.RESULT_OK, new Intent().putExtra("sel_cam_id", "cam-001"));
        ListView list = activity.findViewById(R.id.list_view);
        // The list has header views, so its adapter is a HeaderViewListAdapter. The day rows come
        // from the wrapped adapter, where position 0 is today and position 1 is yesterday.
        ListAdapter days = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // ten days back from today; yesterday's row holds the snapshot, today's none
        assertEquals(10, days.getCount());
        View today = days.getView(0, null, list);
        // The "more" layout is hidden for a day with no snapshot and shown for a day that has one.
        assertEquals(View.GONE, today.findViewById(R.id.layout_local_more).getVisibility());
        View yesterday = days.getView(1, null, list);
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.layout_local_more).getVisibility());
        PhotoGridView grid = yesterday.findViewById(R.id.grid_view_local);
        assertEquals(1, grid.getAdapter().getCount());

        // Position 0 with id 0 is the single photo in yesterday's grid.
        grid.performItemClick(grid, 0, 0);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PhotoActivity> photos = Robolectric.buildActivity(PhotoActivity.class, viewer).setup();
        assertEquals(PhotoActivity.class.getName(), viewer.getComponent().getClassName());
        photos.destroy();
    }
}
