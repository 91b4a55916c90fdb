package com.belvilor.smartpark.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.Camera;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.group.GroupManager;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class CameraDetailDialogTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Reads the server's current "favorites" snapshot and takes the first entry whose favoriteId
     * matches. Membership is a substring test on that entry's cameras array written out as JSON
     * text, so any camera text containing the id counts as present. An unknown favourite id gives
     * false.
     */
    private static boolean inFavourite(String favouriteId, String cameraId) {
        JSONArray favourites = SERVER.server().store().snapshot("favorites");
        for (int i = 0; i < favourites.length(); i++) {
            if (favouriteId.equals(favourites.optJSONObject(i).optString("favoriteId"))) {
                return favourites.optJSONObject(i).optJSONArray("cameras").toString().contains(cameraId);
            }
        }
        return false;
    }

    @Test
    public void collectIntoAFavouriteGroupAndRemoveAgain() {
        // The login step empties GroupCache and GroupManager, and loading waits until cam-001 is
        // present, so the getDevice lookup below finds cam-004 in a freshly loaded tree.
        CameraTestSupport.loginAndLoadCameras(SERVER);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Camera parking = GroupCache.getInstance().getDevice("cam-004");
        CameraDetailDialog dialog = new CameraDetailDialog(activity, parking);
        dialog.show();

        assertEquals("Parking Lot", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(activity.getString(R.string.module_detail_cam_online),
                ((TextView) dialog.findViewById(R.id.tv_status)).getText().toString());
        assertEquals(activity.getString(R.string.module_detail_cam_ball),
                ((TextView) dialog.findViewById(R.id.tv_cam_type)).getText().toString());

        // collect: the group panel lists the user's favourites; pick "Gates" and confirm
        TextView collect = dialog.findViewById(R.id.btn_collect);
        collect.performClick();
        ListView groups = dialog.findViewById(R.id.lv_group);
        // The group list fills from a server reply, so the adapter count is polled until both
        // favourite groups are listed.
        CameraTestSupport.await(() -> groups.getAdapter().getCount() == 2);

        // a new top-level group joins the list
        dialog.findViewById(R.id.dialog_camera_detail_tv_add).performClick();
        // The add button opens a separate input dialog, and getLatestDialog returns it because it
        // is the most recently shown dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_dialog_input)).setText("Outdoor");
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        // The count only reaches 3 once the new group has been created and the list refreshed.
        CameraTestSupport.await(() -> groups.getAdapter().getCount() == 3);

        // getView builds row 0; clicking it selects the first group, whose favourite id f1 is
        // checked below.
        View gates = groups.getAdapter().getView(0, null, groups);
        gates.performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The server store and the GroupManager cache are each polled separately, since either one
        // may reflect the change later than the other.
        CameraTestSupport.await(() -> inFavourite("f1", "cam-004"));
        CameraTestSupport.await(() -> GroupManager.getInstance().getGroup("cam-004") != null);
        assertEquals("f1", GroupManager.getInstance().getGroup("cam-004").getFavoriteId());
        assertNotNull(GroupManager.getInstance().getTree().getRoot().findBranchById("f1"));
        // The collect button now shows the cancel label, which is what makes the next click a
        // removal.
        assertEquals(activity.getString(R.string.module_collect_cancel), collect.getText().toString());

        // remove: the camera leaves that favourite and the favourites tree
        collect.performClick();
        CameraTestSupport.await(() -> !inFavourite("f1", "cam-004"));
        CameraTestSupport.await(() -> GroupManager.getInstance().getGroup("cam-004") == null);
        // Once cam-004 leaves f1, the f1 branch is expected to be gone from the favourites tree.
        assertNull(GroupManager.getInstance().getTree().getRoot().findBranchById("f1"));
        assertEquals(activity.getString(R.string.module_collect_do), collect.getText().toString());
        // The waiting overlay must be hidden after the removal completes.
        assertFalse(dialog.findViewById(R.id.layout_waiting).isShown());
        // The other favourite f2 still holds cam-003, which shows the removal touched only f1.
        assertTrue(inFavourite("f2", "cam-003"));
    }

    @Test
    public void collectWithNoGroupGoesToTheTopLevelAndBack() {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraDetailDialog dialog = new CameraDetailDialog(activity, GroupCache.getInstance().getDevice("cam-004"));
        dialog.show();
        TextView collect = dialog.findViewById(R.id.btn_collect);
        collect.performClick();
        ListView groups = dialog.findViewById(R.id.lv_group);
        CameraTestSupport.await(() -> groups.getAdapter().getCount() >= 2);
        // Confirming with no row clicked files the camera under the user's own id rather than
        // under a group.
        dialog.findViewById(R.id.btn_confirm).performClick();
        // no group chosen: the camera is in the user's (u1001) top-level favourites
        CameraTestSupport.await(() -> collect.getText().toString().equals(activity.getString(R.string.module_collect_cancel)));
        assertTrue(inFavourite("u1001", "cam-004"));

        // the favourites list, fetched again, places it at the root
        GroupManager.getInstance().reset();
        GroupManager.getInstance().release();
        CameraTestSupport.await(() -> GroupManager.getInstance().getGroup("cam-004") != null);
        // A camera collected at the top level carries an empty favourite id and sits directly in
        // the root's devices.
        assertEquals("", GroupManager.getInstance().getGroup("cam-004").getFavoriteId());
        assertTrue(GroupManager.getInstance().getTree().getRoot().getDevices().contains(GroupManager.getInstance().getGroup("cam-004")));

        // The button still reads cancel, so this click removes cam-004 from the u1001 favourites.
        collect.performClick();
        CameraTestSupport.await(() -> !inFavourite("u1001", "cam-004"));
        CameraTestSupport.await(() -> GroupManager.getInstance().getGroup("cam-004") == null);
    }
}
