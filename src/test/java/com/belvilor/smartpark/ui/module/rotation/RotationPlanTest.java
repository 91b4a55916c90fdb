/*
 * Exercises rotation plans across several screens that start each other for results. addPlan walks
 * from the plan list to the editor and then to the camera select screen, and returnResult hands
 * each finished screen's result back by its request code. Before each test, a login loads the
 * camera tree, and every screen opened is closed after the test. The first test checks the
 * editor's refusals and that a saved plan is still listed by a newly opened list screen. The
 * second edits a plan's name and one camera's time, uses the plan and deletes it. The third plays
 * a plan in the live view, where an offline camera is skipped and the cameras loop.
 */
package com.belvilor.smartpark.ui.module.rotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.Camera;
import app.camera.Group;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.browse.BrowseFragment;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.widget.view.CameraPlayView;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.StandInServerRule;

/** Rotation plans: list, editor, storage, and playing a plan in the live view. */
@RunWith(RobolectricTestRunner.class)
public class RotationPlanTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void closeScreens() {
        CameraTestSupport.closeScreens();
    }

    @Before
    public void login() {
        // Each test needs the session and the camera tree, since the select screen lists the
        // groups and cameras from it.
        CameraTestSupport.loginAndLoadCameras(SERVER);
    }

    /** Opens the screen the caller started for a result. */
    private static ShadowActivity.IntentForResult started(Activity caller) {
        // Returns the recorded intent and request code rather than a screen; each call takes the
        // next entry, so calls must follow the order in which screens were started.
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    private static PlaceHolderActivity host(ShadowActivity.IntentForResult started) {
        // CameraTestSupport.host turns the recorded intent into the host activity that the test
        // then uses as that screen.
        return CameraTestSupport.host(started.intent);
    }

    /**
     * Hands a finished screen's result back to its caller, under the request code it was started
     * with (every host intent looks alike to receiveResult).
     */
    private static void returnResult(Activity caller, ShadowActivity.IntentForResult started, Activity finished) {
        // The screen must have set its result and finished before the result is handed back.
        assertTrue(finished.isFinishing());
        // callOnActivityResult uses the request code from the original start, so the caller can
        // tell which of its requests is being answered.
        shadowOf(caller).callOnActivityResult(started.requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Lets the caller act on the result, such as reloading a list, before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static void tapRow(Activity activity, String id) {
        // The select screens use the same group list view, whose rows are Camera or Group items.
        ListView list = activity.findViewById(R.id.view_group_list).findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Any item that is not a Camera is cast to Group, so a row of another type would throw
            // here.
            if (id.equals(item instanceof Camera ? ((Camera) item).getId() : ((Group) item).getId())) {
                // performItemClick runs the list's item click listener for row i, even though no
                // row view is laid out.
                list.performItemClick(list, i, i);
                return;
            }
        }
        // An id that is not in the list at the time of the tap fails the test here.
        throw new AssertionError(id + " not listed");
    }

    private static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Plain ints given as measure specs carry no mode bits, so 1000 reads as UNSPECIFIED with
        // size 1000; the layout call then binds the visible holders, and
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Adds a plan from the list screen: editor, cameras picked on the select screen, save. */
    private static void addPlan(PlaceHolderActivity list, String name, String... cameraIds) {
        // The add button starts the editor for a result, and toEditor keeps that request for the
        // final hand-back.
        list.findViewById(R.id.fragment_rotation_plan_lin_add).performClick();
        ShadowActivity.IntentForResult toEditor = started(list);
        PlaceHolderActivity editor = host(toEditor);

        editor.findViewById(R.id.fragment_rotation_plan_create_tv_save).performClick();
        // Saving with an empty name only shows the prompt to enter a name.
        assertEquals(editor.getString(R.string.module_rotation_please_input_name), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.fragment_rotation_plan_create_et)).setText(name);
        editor.findViewById(R.id.fragment_rotation_plan_create_tv_save).performClick();
        // With a name but no cameras, saving shows the no-selection toast, and the editor stays
        // open.
        assertEquals(editor.getString(R.string.module_rotation_no_select), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.fragment_rotation_plan_create_lin_add).performClick();
        ShadowActivity.IntentForResult toSelect = started(editor);
        PlaceHolderActivity select = host(toSelect);
        // g2 is tapped before the cameras; each camera id must be in the list when it is tapped,
        // or tapRow fails.
        tapRow(select, "g2");
        for (String id : cameraIds) {
            tapRow(select, id);
        }
        // Confirming finishes the select screen with the picked cameras, which are then handed to
        // the editor.
        select.findViewById(R.id.fragment_camera_select_tv_sure).performClick();
        returnResult(editor, toSelect, select);

        // With a name and cameras, save finishes the editor, and its result goes back to the list.
        editor.findViewById(R.id.fragment_rotation_plan_create_tv_save).performClick();
        returnResult(list, toEditor, editor);
    }

    @Test
    public void editorRefusesEmptyNameAndNoCameraAndTheSavedPlanSurvivesARestart() {
        PlaceHolderActivity list = CameraTestSupport.open(RotationPlanFragment.class, new Intent());
        addPlan(list, "Gate tour", "cam-001", "cam-002");
        RecyclerView plans = list.findViewById(R.id.fragment_rotation_plan_rv);
        // The list shows the one plan that was saved.
        assertEquals(1, plans.getAdapter().getItemCount());
        list.finish();

        // A new list screen reads the plans from storage, so a plan listed here outlived the
        // finished screen.
        PlaceHolderActivity again = CameraTestSupport.open(RotationPlanFragment.class, new Intent());
        RecyclerView.ViewHolder plan = row(again, R.id.fragment_rotation_plan_rv, 0);
        assertEquals("Gate tour", ((TextView) plan.itemView.findViewById(R.id.item_add_rotation_plan_tv_name)).getText().toString());
        // The count text ends with 2, the two cameras picked for the plan.
        assertTrue(((TextView) plan.itemView.findViewById(R.id.item_add_rotation_plan_tv_number)).getText().toString().endsWith("2"));
    }

    @Test
    public void planIsEditedWithinTheTimeLimitsUsedAndDeleted() {
        PlaceHolderActivity list = CameraTestSupport.open(RotationPlanFragment.class, new Intent());
        addPlan(list, "Gate tour", "cam-001");

        // The update button opens the editor for this plan, again for a result.
        row(list, R.id.fragment_rotation_plan_rv, 0).itemView.findViewById(R.id.item_add_rotation_plan_tv_update).performClick();
        ShadowActivity.IntentForResult toEditor = started(list);
        PlaceHolderActivity editor = host(toEditor);
        EditText name = editor.findViewById(R.id.fragment_rotation_plan_create_et);
        assertEquals("Gate tour", name.getText().toString());
        name.setText("North tour");
        row(editor, R.id.fragment_rotation_plan_create_rv, 0).itemView
                .findViewById(R.id.item_rotation_plan_create_camera_info_tv_time).performClick();
        TimeUpdateDialog dialog = (TimeUpdateDialog) ShadowDialog.getLatestDialog();
        EditText seconds = dialog.findViewById(R.id.dialog_rotation_time_update_et);
        seconds.setText("5");
        dialog.findViewById(R.id.dialog_rotation_time_update_tv_right).performClick();
        // The value 5 is replaced by 10 in the field, which is the lowest value seen to stand.
        assertEquals("10", seconds.getText().toString());
        seconds.setText("45");
        dialog.findViewById(R.id.dialog_rotation_time_update_tv_right).performClick();
        // 45 is accepted and closes the dialog.
        assertFalse(dialog.isShowing());
        editor.findViewById(R.id.fragment_rotation_plan_create_tv_save).performClick();
        returnResult(list, toEditor, editor);

        // The test reads the plan store directly to check what the editor saved, and closes it
        // after.
        RotationPlanDao store = new RotationPlanDao(list);
        PlanInfo plan = store.getAllPlans().get(0);
        store.close();
        assertEquals("North tour", plan.getName());
        assertEquals(45, plan.getItems().get(0).getRotationTime());

        row(list, R.id.fragment_rotation_plan_rv, 0).itemView.findViewById(R.id.item_add_rotation_plan_tv_done).performClick();
        // The done button finishes the list with RESULT_OK and the plan's id under the extra id.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(plan.getId(), shadowOf(list).getResultIntent().getIntExtra("id", 0));

        row(list, R.id.fragment_rotation_plan_rv, 0).itemView.findViewById(R.id.item_add_rotation_plan_tv_delete).performClick();
        // Delete removes the only plan, and the list shows none.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.fragment_rotation_plan_rv)).getAdapter().getItemCount());
    }

    @Test
    public void liveViewPlaysTheOnlineCamerasOfAPlanInALoop() {
        PlaceHolderActivity browse = CameraTestSupport.open(BrowseFragment.class, new Intent());
        // The play view is the first child of the parent of the control layout.
        CameraPlayView playView = (CameraPlayView) ((ViewGroup) browse.findViewById(R.id.layout_control).getParent()).getChildAt(0);
        // This button starts the plan list for a result; the live view acts on the plan that list
        // returns.
        browse.findViewById(R.id.btn_lx).performClick();
        ShadowActivity.IntentForResult toList = started(browse);
        PlaceHolderActivity list = host(toList);
        addPlan(list, "Tour", "cam-001", "cam-002");
        // an offline camera in the plan is left out when it plays
        RotationPlanDao store = new RotationPlanDao(list);
        PlanInfo plan = store.getAllPlans().get(0);
        RotationPlanInfo offline = new RotationPlanInfo(com.belvilor.smartpark.group.GroupCache.getInstance().getDevice("cam-003"));
        offline.setRotationTime(30);
        // The offline cam-003 is put between cam-001 and cam-002 with a 30 s turn, and the plan is
        // stored with it.
        plan.getItems().add(1, offline);
        store.updatePlan(plan);
        // The stored plan row now counts 3 cameras, although only two of them will play.
        assertEquals("3", store.getPlanRow(plan.getId()).get("number"));
        store.close();

        row(list, R.id.fragment_rotation_plan_rv, 0).itemView.findViewById(R.id.item_add_rotation_plan_tv_done).performClick();
        // The chosen plan's id goes back to the live view, which then starts playing the plan.
        returnResult(browse, toList, list);

        CameraTestSupport.await(() -> "cam-001".equals(playView.getCameraId()) && playView.isPlaying());
        // Each 33 s of main-looper time ends one camera's turn here; cam-003 never plays, and
        // after cam-002 the plan starts over at cam-001.
        ShadowLooper.idleMainLooper(33, TimeUnit.SECONDS);
        CameraTestSupport.await(() -> "cam-002".equals(playView.getCameraId()) && playView.isPlaying());
        ShadowLooper.idleMainLooper(33, TimeUnit.SECONDS);
        CameraTestSupport.await(() -> "cam-001".equals(playView.getCameraId()) && playView.isPlaying());
    }
}
