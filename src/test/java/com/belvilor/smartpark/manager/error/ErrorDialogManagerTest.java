/*
 * Checks how ErrorDialogManager turns codes into text, and that ErrorHandler toasts the server's
 * message when one is given, falling back to the code's text otherwise.
 */
package com.belvilor.smartpark.manager.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.ErrorHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogManagerTest {

    @Test
    public void errorTextFollowsCodeRulesAndServerMessageWins() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorDialogManager manager = ErrorDialogManager.getInstance();

        // Code 0 gives no text. 520 has its own timeout text. With a nonzero first argument (10
        // here), the second is read as a string resource id. Any other code, such as 102002, is
        // formatted into the common template.
        assertNull(manager.getErrorMessage(0, 0));
        assertEquals(context.getString(R.string.error_520_time_out), manager.getErrorMessage(0, 520));
        assertEquals(context.getString(R.string.permission_title), manager.getErrorMessage(10, R.string.permission_title));
        assertEquals(context.getString(R.string.error_tip_common, 102002), manager.getErrorMessage(0, 102002));

        // The toast is posted, so the looper must run before reading it.
        ErrorHandler.handleError(102002, "密码错误");
        ShadowLooper.idleMainLooper();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // With a null message, the code's own text is shown.
        ErrorHandler.handle(520, null);
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.error_520_time_out), ShadowToast.getTextOfLatestToast());
    }
}
