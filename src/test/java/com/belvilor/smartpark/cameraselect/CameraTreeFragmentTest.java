/*
 * Checks the camera picker screen. The screen is hosted in PlaceHolderActivity and started with a
 * camera id; a different camera is tapped in its tree list, and confirm must finish the screen
 * with RESULT_OK and the picked id under the same extra key. After each test, closeScreens
 * destroys the hosts CameraTestSupport opened, so none lingers as the current activity for the
 * next test.
 */
package com.belvilor.smartpark.cameraselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;
import com.belvilor.smartpark.tree.TreeNode;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class CameraTreeFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @After
    public void closeScreens() {
        CameraTestSupport.closeScreens();
    }

    /**
     * Scans the adapter's items, each cast to TreeNode, and clicks the first one whose id matches,
     * passing the position as the row id too. Only nodes the adapter currently holds can be found,
     * so the camera's group must already be open. A missing id fails the test instead of being
     * skipped.
     */
    private static void tapNode(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((TreeNode) list.getAdapter().getItem(i)).getId())) {
                list.performItemClick(list, i, i);
                return;
            }
        }
        throw new AssertionError(id + " not shown");
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. contentEquals
     * compares the characters of any CharSequence, so styled text still matches. Returns null when
     * no view matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedCameraIdIsReturned() {
        CameraTestSupport.loginAndLoadCameras(SERVER);
        Intent extras = new Intent().putExtra(CameraTreeFragment.EXTRA_CAM_ID, "cam-001");
        PlaceHolderActivity activity = CameraTestSupport.open(CameraTreeFragment.class, extras);
        ListView list = activity.findViewById(R.id.list_view);
        // The list gets its adapter only after the tree loads, so the test waits for it before
        // tapping.
        CameraTestSupport.await(() -> list.getAdapter() != null);

        // the camera passed in is highlighted in its opened group; another one is picked
        tapNode(list, "cam-002");
        // The confirm button is found by its label across the whole window rather than by id.
        View confirm = findText(activity.getWindow().getDecorView(), activity.getString(R.string.common_txt_confirm));
        confirm.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("cam-002", shadowOf(activity).getResultIntent().getStringExtra(CameraTreeFragment.EXTRA_CAM_ID));
    }
}
