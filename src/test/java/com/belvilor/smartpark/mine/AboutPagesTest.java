package com.belvilor.smartpark.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.me.MePages;
import com.belvilor.smartpark.ui.startup.PrivacyPolicyActivity;
import com.belvilor.smartpark.ui.startup.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppLogin;

/** Job 8: the about pages open the user agreement and the privacy policy; a long press saves the logo. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Test
    public void mineAboutOpensAgreementAndPolicy() {
        assertLinks(MePages.open(AboutFragment.class));
    }

    @Test
    public void meAboutOpensTheLinksAndSavesTheLogo() throws Exception {
        Activity about = MePages.open(com.belvilor.smartpark.ui.module.me.AboutFragment.class);
        assertLinks(about);

        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        about.findViewById(R.id.image_download).performLongClick();
        AppLogin.await(() -> {
            File[] saved = download.listFiles((dir, name) -> name.endsWith(".jpg"));
            return saved != null && saved.length == 1 && saved[0].length() > 0;
        });
    }

    private static void assertLinks(Activity about) {
        about.findViewById(R.id.tv_protocol_one).performClick();
        assertEquals(UserAgreementActivity.class.getName(), MePages.nextPage());
        about.findViewById(R.id.tv_protocol_two).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), MePages.nextPage());
    }
}
