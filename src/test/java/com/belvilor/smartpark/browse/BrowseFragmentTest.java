/*
 * Exercises the workbench live view against the class's server. Before each test it logs in, sets
 * the music volume, opens BrowseFragment through CameraTestSupport and waits until the group list
 * shows g2; after each test the screens are closed. Rows are found by camera or group id in a
 * list's adapter and tapped with performItemClick. The player's url is read by reflection, PTZ
 * touches are sent as raw MotionEvents, and the server's stored camera record shows which PTZ
 * command arrived. screen is the parent of the control layout, and its first child is the single
 * play view or, after switching, the split view.
 */
package com.belvilor.smartpark.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.camera.Camera;
import app.camera.Group;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.ui.module.browse.split.CameraVideoView;
import com.belvilor.smartpark.widget.view.CameraPlayView;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServerRule;

/** The live view from the workbench: device list, playing, PTZ, split screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseFragmentTest {

    /**
     * A single server for the class; the PTZ tests read its stored camera records to see what the
     * app sent.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void closeScreens() {
        // Also called directly by the first test before it checks the volume, so here it runs for
        // the second time in that test.
        CameraTestSupport.closeScreens();
    }

    /**
     * Set again for each test by openLiveView.
     */
    private PlaceHolderActivity activity;
    private ViewGroup screen;

    @Before
    public void openLiveView() {
        CameraTestSupport.login(SERVER);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity = CameraTestSupport.open(BrowseFragment.class, new Intent());
        screen = (ViewGroup) activity.findViewById(R.id.layout_control).getParent();
        // the device list asks for the tree itself and opens at the first group with more than one entry
        CameraTestSupport.await(() -> indexOf(R.id.view_group_list, "g2") >= 0);
    }

    /**
     * Scans the adapter of the list_view inside the given list container. Items are treated as
     * Camera or else cast to Group, so an item of any other type would throw ClassCastException.
     * Returns -1 when no id matches, which the await conditions read as not listed yet.
     */
    private int indexOf(int listId, String id) {
        ListView list = activity.findViewById(listId).findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (id.equals(item instanceof Camera ? ((Camera) item).getId() : ((Group) item).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row of this camera or group id in a group list. */
    private void tap(int listId, String id) {
        int i = indexOf(listId, id);
        assertTrue(id + " listed", i >= 0);
        ListView list = activity.findViewById(listId).findViewById(R.id.list_view);
        // Passing the ListView itself and the position as the id fires the item click listener as
        // a user tap would.
        list.performItemClick(list, i, i);
    }

    private static Object player(View view) {
        // Reads the view's private "player" field by reflection; the url checks read a field of
        // that player in turn.
        return ReflectionHelpers.getField(view, "player");
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at (5, 5) with equal down and event times. The same view receives
        // down, up and cancel in turn, each built fresh.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void tappedCameraPlaysTheUrlOfItsLiveStream() {
        CameraPlayView playView = (CameraPlayView) screen.getChildAt(0);
        // The group is tapped first so its cameras are listed before the camera row is tapped.
        tap(R.id.view_group_list, "g2");
        tap(R.id.view_group_list, "cam-001");
        CameraTestSupport.await(playView::isPlaying);
        // main stream (index 0) by the default stream setting
        assertEquals(SERVER.baseUrl() + "/media/live/cam-001/0", ReflectionHelpers.getField(player(playView), "url"));
        assertEquals("cam-001", playView.getCameraId());

        // The center button stops playback at once, so no wait is needed before the assert.
        activity.findViewById(R.id.btn_play_center).performClick();
        assertFalse(playView.isPlaying());

        // leaving the live view gives the music stream back the volume it had (set before it opened)
        CameraTestSupport.closeScreens();
        // 5 is the value set in openLiveView before the page opened.
        assertEquals(5, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void deviceListShowsFavouritesAndFindsCamerasBySearch() {
        activity.findViewById(R.id.btn_collection).performClick();
        assertTrue(activity.findViewById(R.id.view_collect_list).isShown());
        CameraTestSupport.await(() -> indexOf(R.id.view_collect_list, "f1") >= 0 && indexOf(R.id.view_collect_list, "f2") >= 0);
        // Tapping group f2 in the favourites opens it, which lists cam-003 in the same list.
        tap(R.id.view_collect_list, "f2");
        assertTrue(indexOf(R.id.view_collect_list, "cam-003") >= 0);

        activity.findViewById(R.id.btn_mode_group).performClick();
        assertTrue(activity.findViewById(R.id.view_group_list).isShown());

        activity.findViewById(R.id.btn_search).performClick();
        BrowseSearchDialog search = (BrowseSearchDialog) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.view_dialog_browse_search_et_input)).setText("lob");
        search.findViewById(R.id.view_dialog_browse_search_tv_serach).performClick();
        ListView results = search.findViewById(R.id.view_dialog_browse_search_list);
        // The search for "lob" must yield exactly one result, which is then tapped.
        CameraTestSupport.await(() -> results.getAdapter().getCount() == 1);
        results.performItemClick(results, 0, 0);

        // the offline camera is chosen: its group opens and the player says it is offline
        assertFalse(search.isShowing());
        assertTrue(indexOf(R.id.view_group_list, "cam-003") >= 0);
        TextView state = screen.getChildAt(0).findViewById(R.id.tv_play_state);
        assertEquals(activity.getString(R.string.module_detail_cam_offline), state.getText().toString());
    }

    @Test
    public void ptzPadPressSendsTheMoveAndReleaseTheStop() {
        CameraPlayView playView = (CameraPlayView) screen.getChildAt(0);
        tap(R.id.view_group_list, "g3");
        tap(R.id.view_group_list, "cam-004");
        CameraTestSupport.await(playView::isPlaying);

        activity.findViewById(R.id.btn_ptz).performClick();
        View left = activity.findViewById(R.id.layout_container).findViewById(R.id.btn_ptz_left);
        touch(left, MotionEvent.ACTION_DOWN);
        // The command is checked on the server's stored record and awaited, because it arrives
        // there only after the request.
        CameraTestSupport.await(() -> "PTZ_LEFT".equals(SERVER.stored("cameras", "cameraId", "cam-004").optString("ptzLastOp")));
        // a started move turns the stand-in camera by the speed setting
        assertEquals(115, SERVER.stored("cameras", "cameraId", "cam-004").optDouble("dX"), 0.01);

        touch(left, MotionEvent.ACTION_UP);
        // Releasing the press sends the stop.
        CameraTestSupport.await(() -> "PTZ_STOP".equals(SERVER.stored("cameras", "cameraId", "cam-004").optString("ptzLastOp")));
        // a press taken over by the parent (cancelled, not released) stops the camera too
        touch(left, MotionEvent.ACTION_DOWN);
        CameraTestSupport.await(() -> "PTZ_LEFT".equals(SERVER.stored("cameras", "cameraId", "cam-004").optString("ptzLastOp")));
        touch(left, MotionEvent.ACTION_CANCEL);
        CameraTestSupport.await(() -> "PTZ_STOP".equals(SERVER.stored("cameras", "cameraId", "cam-004").optString("ptzLastOp")));
        // Once the moves have run, the play view's azimuth text is awaited until it is shown.
        TextView azimuth = playView.findViewById(R.id.tv_azimuth);
        CameraTestSupport.await(azimuth::isShown);
    }

    @Test
    public void fixedCameraRefusesThePtzPanel() {
        CameraPlayView playView = (CameraPlayView) screen.getChildAt(0);
        tap(R.id.view_group_list, "g2");
        tap(R.id.view_group_list, "cam-002");
        CameraTestSupport.await(playView::isPlaying);

        activity.findViewById(R.id.btn_ptz).performClick();
        assertEquals(activity.getString(R.string.module_camera_feature_isnot_support), ShadowToast.getTextOfLatestToast());
        // No PTZ pad is inflated, so the container holds no left button.
        assertNull(activity.findViewById(R.id.layout_container).findViewById(R.id.btn_ptz_left));
    }

    @Test
    public void fullScreenShowsTheLandscapePadThatMovesTheCamera() {
        CameraPlayView playView = (CameraPlayView) screen.getChildAt(0);
        tap(R.id.view_group_list, "g3");
        tap(R.id.view_group_list, "cam-004");
        CameraTestSupport.await(playView::isPlaying);

        activity.findViewById(R.id.btn_fullscreen).performClick();
        // The fullscreen button only requests landscape; turn then delivers the configuration
        // change, and the host must take it without being destroyed.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // the host stays when the device turns; the live view lays out its landscape controls
        CameraTestSupport.turn(activity, Configuration.ORIENTATION_LANDSCAPE);
        assertFalse(activity.isDestroyed());
        activity.findViewById(R.id.btn_ptz).performClick();
        // The landscape pad has diagonal buttons; pressing up-left must send PTZ_UP_LEFT.
        View leftUp = activity.findViewById(R.id.btn_ptz_left_up);
        assertTrue(leftUp.isShown());
        touch(leftUp, MotionEvent.ACTION_DOWN);
        CameraTestSupport.await(() -> "PTZ_UP_LEFT".equals(SERVER.stored("cameras", "cameraId", "cam-004").optString("ptzLastOp")));
    }

    @Test
    public void splitScreenPlaysEachChosenCameraInTheNextIdleView() {
        // Switching to split mode puts the split view in place as the first child of screen.
        activity.findViewById(R.id.btn_switch).performClick();
        ViewGroup split = (ViewGroup) screen.getChildAt(0);
        CameraVideoView first = split.findViewById(R.id.view_split_1);
        CameraVideoView second = split.findViewById(R.id.view_split_2);

        tap(R.id.view_group_list, "g2");
        // Each tapped camera goes to the next idle view: cam-001 to view 1 and cam-002 to view 2.
        // The split view's url ends in stream 1, whereas the single view played stream 0.
        tap(R.id.view_group_list, "cam-001");
        tap(R.id.view_group_list, "cam-002");
        CameraTestSupport.await(() -> first.isPlaying() && second.isPlaying());
        assertEquals(SERVER.baseUrl() + "/media/live/cam-002/1", ReflectionHelpers.getField(player(second), "url"));
        assertTrue(second.isSelected());

        // Tapping a camera that is already playing selects its view instead of using view 3, which
        // stays idle.
        tap(R.id.view_group_list, "cam-001");
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());
        assertTrue(((CameraVideoView) split.findViewById(R.id.view_split_3)).isIdle());

        // The split play button stops only the selected view; the other one keeps playing.
        activity.findViewById(R.id.btn_play_split).performClick();
        assertFalse(first.isPlaying());
        assertTrue(second.isPlaying());
    }
}
