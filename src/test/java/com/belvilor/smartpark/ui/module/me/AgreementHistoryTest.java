/*
 * Puts twelve agreement times on the server with a direct authenticated post, then logs the app in
 * and opens SafeFragment through MePages. The test first checks the two login records with their
 * type and IP. It then opens the agreement history, which shows the newest ten, and pulls the list
 * up at its end to load the last two. The helper pull builds a finger drag from raw touch events,
 * and text lays the list out at a fixed size before reading a row.
 */
package com.belvilor.smartpark.ui.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.AppLogin;
import standin.StandInServerRule;

/** The safety page lists the logins (getLoginHistory) and opens the agreement history, which pages by 10. */
@RunWith(RobolectricTestRunner.class)
public class AgreementHistoryTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void listsLoginsAndPagesTheAgreements() throws Exception {
        JSONArray times = new JSONArray();
        // The loop runs for i from 10 to 21, which gives 12 entries, two more than one page holds.
        for (int i = 10; i < 22; i++) {
            times.put("2024-05-" + i + " 08:00:00");
        }
        JSONObject agreed = new JSONObject().put("agreeTimeList", times).put("cuType", 3);
        // A direct server login whose nonce authorises the post below. It is separate from the
        // app's own login.
        String nonce = StandInServerRule.login("admin", "admin123");
        // The server answers "00000000" as its resultCode when it accepts the agreement times.
        assertEquals("00000000", StandInServerRule.post("/uas/v1/api/report/usage/agreement", agreed, nonce).optString("resultCode"));
        // The app logs in only after the data exists, so the pages load it on their first request.
        AppLogin.login(SERVER, "admin", "admin123");

        Activity safe = MePages.open(SafeFragment.class);
        RecyclerView logins = safe.findViewById(R.id.rv_safe_login_record);
        // Two login records are expected: the direct login above and the app's own.
        AppLogin.await(() -> count(logins) == 2);
        assertEquals(safe.getString(R.string.cutype_android), text(logins, 0, R.id.item_login_record_tv_type));
        assertEquals("127.0.0.1", text(logins, 0, R.id.item_login_record_tv_ip));

        safe.findViewById(R.id.tv_safe_agreement_record).performClick();
        // MePages.started builds the activity the click just started.
        Activity page = MePages.started();
        RecyclerView records = page.findViewById(R.id.fragment_usage_agreement_record_recycle);
        // The first page holds 10 of the 12 entries. Row 0 is the latest entry, showing newest
        // first.
        AppLogin.await(() -> count(records) == 10);
        assertEquals("2024-05-21 08:00:00", text(records, 0, R.id.item_login_record_tv_time));

        // Scrolls to the last loaded row so that an upward pull reaches the end of the list and
        // asks for the next page.
        records.scrollToPosition(9);
        pull(page.findViewById(R.id.fragment_usage_agreement_record_spring), -300);
        // The second page adds the remaining 2, giving 12. Row 11 is then the oldest entry.
        AppLogin.await(() -> count(records) == 12);
        assertEquals("2024-05-10 08:00:00", text(records, 11, R.id.item_login_record_tv_time));
    }

    /** A finger drag of dy pixels over the view. */
    private static void pull(View view, int dy) {
        // All four events share the same down time t. Only the event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        // The drag starts at (100, 400). With dy = -300 it moves to y 250, then to y 100, and
        // lifts there, so a negative dy drags upward.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        // Lets the work triggered by the drag, such as a load request, run before the caller
        // checks.
        ShadowLooper.idleMainLooper();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Scrolling first makes the row at position one the layout binds. Rows far off screen have
        // no view holder.
        list.scrollToPosition(position);
        // EXACTLY specs give the list a fixed 480x800 size, so the same rows are laid out on every
        // call.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row was not bound. The message names the position so a failure
        // points to it.
        assertTrue("row " + position + " not laid out", holder != null);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
