package com.belvilor.smartpark.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belvilor.smartpark.AppUpdater;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.module.me.MePages;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import standin.AppLogin;
import standin.StandInServerRule;

/** The Mine tab shows the user, the counts of getAlarmCountTasks and the version, clears the cache, checks for an update. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void showsUserCountsVersionAndClearsTheCache() throws Exception {
        JSONObject counts = StandInServerRule.post("/ecs/v1/api/scs/app/alarm/counttasks", new JSONObject(),
                StandInServerRule.login("admin", "admin123"));
        AppLogin.login(SERVER, "admin", "admin123");
        // A 2048-byte file in the cache folder makes the shown cache size start with 2.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        Activity page = MePages.open(MineFragment.class);
        assertEquals("admin", text(page, R.id.tv_mine_name));
        assertEquals("V1.0.0", text(page, R.id.tv_mine_version));
        String patrol = String.valueOf(counts.optInt("patrolTaskNum"));
        // Counts arrive after a reply, so the test waits for patrol. The other two are asserted
        // straight after, on the expectation that the same update set them.
        AppLogin.await(() -> patrol.equals(text(page, R.id.tv_mine_patrol_number)));
        assertEquals(String.valueOf(counts.optInt("createAlarmNum")), text(page, R.id.tv_mine_alarm_number));
        assertEquals(String.valueOf(counts.optInt("handleAlarmNum")), text(page, R.id.tv_mine_task_number));

        String before = text(page, R.id.tv_mine_cache);
        assertTrue(before, before.startsWith("2"));
        page.findViewById(R.id.rl_mine_cache_layout).performClick();
        // Clearing deletes the file before the click returns, and the label then starts with 0.
        assertFalse(cached.exists());
        assertTrue(text(page, R.id.tv_mine_cache).startsWith("0"));

        page.findViewById(R.id.rl_mine_update_layout).performClick();
        // The update check is expected to store the server's latest version, 1.3.0, under
        // VERSION_CODE_KEY.
        AppLogin.await(() -> "1.3.0".equals(PreferenceStore.getInstance().getString(AppUpdater.VERSION_CODE_KEY, null)));

        // The avatar leads to personal info and the about row to AboutFragment, each read off the
        // started-activity queue.
        page.findViewById(R.id.civ_mine_avatar).performClick();
        assertEquals(PersonalInfoFragment.class.getName(), MePages.nextPage());
        page.findViewById(R.id.rl_mine_about_layout).performClick();
        assertEquals(AboutFragment.class.getName(), MePages.nextPage());
    }

    /**
     * Reads a TextView's text as a plain String for comparison.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
