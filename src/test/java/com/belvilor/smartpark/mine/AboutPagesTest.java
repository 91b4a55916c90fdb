/*
 * Exercises two About screens opened through MePages. The one in this package must open the
 * agreement and policy pages with their titles and texts. The one in ui.module.me must start the
 * right activities from its links and, on a long press of the logo, save exactly one non-empty jpg
 * in the Download folder.
 */
package com.belvilor.smartpark.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.me.MePages;
import com.belvilor.smartpark.ui.startup.PrivacyPolicyActivity;
import com.belvilor.smartpark.ui.startup.UserAgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppLogin;

/**
 * The about pages open the user agreement and the privacy policy, which show their text; a long
 * press saves the logo.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    @Test
    public void mineAboutOpensAgreementAndPolicyWithTheirText() {
        Activity about = MePages.open(AboutFragment.class);
        about.findViewById(R.id.tv_protocol_one).performClick();
        // MePages.started gives the activity the click just started, so its views can be read.
        assertPage(MePages.started(), R.string.user_agreement_title, R.string.user_agreement_content);
        about.findViewById(R.id.tv_protocol_two).performClick();
        assertPage(MePages.started(), R.string.privacy_policy_title, R.string.privacy_policy_content);
    }

    private static void assertPage(Activity page, int title, int content) {
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertEquals(page.getString(content), ((TextView) page.findViewById(R.id.tv_agreement_content)).getText().toString());
    }

    @Test
    public void meAboutOpensTheLinksAndSavesTheLogo() throws Exception {
        // Fully qualified because this package's own AboutFragment takes the short name.
        Activity about = MePages.open(com.belvilor.smartpark.ui.module.me.AboutFragment.class);
        assertLinks(about);

        // The Download folder under external storage is where the logo is expected to appear.
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        about.findViewById(R.id.image_download).performLongClick();
        // listFiles returns null while the folder does not exist yet, so the check treats that as
        // not yet saved.
        AppLogin.await(() -> {
            File[] saved = download.listFiles((dir, name) -> name.endsWith(".jpg"));
            return saved != null && saved.length == 1 && saved[0].length() > 0;
        });
    }

    private static void assertLinks(Activity about) {
        about.findViewById(R.id.tv_protocol_one).performClick();
        // nextPage gives the class name of the next started activity, consuming it.
        assertEquals(UserAgreementActivity.class.getName(), MePages.nextPage());
        about.findViewById(R.id.tv_protocol_two).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), MePages.nextPage());
    }
}
