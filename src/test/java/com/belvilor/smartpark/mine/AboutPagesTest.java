package com.belvilor.smartpark.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.me.MePages;
import com.belvilor.smartpark.ui.startup.PrivacyPolicyActivity;
import com.belvilor.smartpark.ui.startup.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: the about pages open the user agreement and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Test
    public void mineAboutOpensAgreementAndPolicy() {
        assertLinks(MePages.open(AboutFragment.class));
    }

    private static void assertLinks(Activity about) {
        about.findViewById(R.id.tv_protocol_one).performClick();
        assertEquals(UserAgreementActivity.class.getName(), MePages.nextPage());
        about.findViewById(R.id.tv_protocol_two).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), MePages.nextPage());
    }
}
