/*
 * Checks the generic host activity. PlaceHolderActivity.startWithIntent is called with extras, and
 * the intent it started is built into a real activity that hosts SampleFragment. The test then
 * reads the title bar, the fragment's left button, its shown state across pause and resume, the
 * content filled from the extras, and the back button.
 */
package com.belvilor.smartpark.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvilor.smartpark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlaceHolderActivityTest {

    /** A screen as callers write them: layout, title, extras read from the host's intent. */
    public static class SampleFragment extends LoadableFragment {
        @Override
        protected int getLayoutRes() {
            // An app layout that contains a message TextView, so the test can check that the
            // intent's text reaches the fragment's view.
            return R.layout.dialog_common;
        }

        @Override
        public int getTitleRes() {
            return R.string.permission_title;
        }

        @Override
        protected void onViewCreated(View view) {
            ((TextView) view.findViewById(R.id.message)).setText(getActivity().getIntent().getStringExtra("text"));
        }

        @Override
        public SparseArray<View.OnClickListener> getLeftClickListeners() {
            // Each key is the string resource of a button's text; the host turns the entry into a
            // title-bar button whose text the test checks. The listener does nothing.
            SparseArray<View.OnClickListener> left = new SparseArray<>();
            left.put(R.string.common_txt_confirm, v -> { });
            return left;
        }
    }

    @Test
    public void startWithIntentHostsFragmentWithTitleAndBackFinishes() {
        Intent extras = new Intent();
        extras.putExtra("text", "hello");
        PlaceHolderActivity.startWithIntent(SampleFragment.class, extras);

        // startWithIntent starts from the application, so the started intent is recorded on the
        // application's shadow and not on an activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlaceHolderActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is built into an activity so that its extras reach the fragment the
        // same way they would on a device.
        ActivityController<PlaceHolderActivity> controller = Robolectric.buildActivity(PlaceHolderActivity.class, started).setup();
        PlaceHolderActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // the fragment's left button stands on the left of the title bar
        ViewGroup left = activity.findViewById(R.id.left_oper_btn_layout);
        assertEquals(activity.getString(R.string.common_txt_confirm), ((TextView) left.getChildAt(0)).getText().toString());
        // hidden while the screen is left, shown again when it comes back
        LoadableFragment fragment = (LoadableFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // isShown is false while the activity is paused and true again after resume.
        controller.pause();
        assertFalse(fragment.isShown());
        controller.resume();
        assertTrue(fragment.isShown());

        assertEquals(activity.getString(R.string.permission_title),
                ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        TextView content = activity.findViewById(R.id.message);
        assertEquals("hello", content.getText().toString());
        assertTrue(content.isShown());

        // Back finishes the host rather than leaving an empty screen.
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
