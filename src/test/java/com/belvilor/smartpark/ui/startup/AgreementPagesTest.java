package com.belvilor.smartpark.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.base.PlaceHolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job 5: the user agreement and privacy policy open through PlaceHolderActivity and show their text. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPagesTest {

    @Test
    public void agreementAndPolicyShowTitleAndText() {
        assertPage(UserAgreementActivity.class, R.string.user_agreement_title, R.string.user_agreement_content);
        assertPage(PrivacyPolicyActivity.class, R.string.privacy_policy_title, R.string.privacy_policy_content);
    }

    private static void assertPage(Class<? extends LoadableFragment> page, int title, int content) {
        PlaceHolderActivity.start(page, new Intent());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<PlaceHolderActivity> controller = Robolectric.buildActivity(PlaceHolderActivity.class, started).setup();
        PlaceHolderActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(title), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertEquals(activity.getString(content),
                ((TextView) activity.findViewById(R.id.tv_agreement_content)).getText().toString());
        controller.destroy();
    }
}
