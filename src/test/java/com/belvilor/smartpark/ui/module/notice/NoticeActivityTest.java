/*
 * Logs in as admin, starts NoticeActivity and reads its RecyclerView rows with the ModuleLists
 * helpers. AppLogin.await is used wherever a server reply must arrive before the list changes. The
 * single test runs in order (list, filter by sender, open a notice, delete two), so each step
 * expects the list the step before left. Server-side effects are read through SERVER.stored, which
 * finds a stored notice by its noticeId.
 */
package com.belvilor.smartpark.ui.module.notice;

import static com.belvilor.smartpark.ui.module.ModuleLists.count;
import static com.belvilor.smartpark.ui.module.ModuleLists.row;
import static com.belvilor.smartpark.ui.module.ModuleLists.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppLogin;
import standin.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    @Test
    public void listsFiltersOpensAsReadAndDeletesChosen() throws Exception {
        AppLogin.login(SERVER, "admin", "admin123");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_notice_list);
        AppLogin.await(() -> count(list) == 3);
        // Newest first; n2 is read by admin already.
        assertEquals("Fire drill on Friday", rowText(list, 0, R.id.tv_notice_item_title));
        assertEquals("未读", rowText(list, 0, R.id.tv_notice_item_read));
        assertEquals("已读", rowText(list, 1, R.id.tv_notice_item_read));

        ((EditText) activity.findViewById(R.id.et_notice_sender)).setText("Facilities");
        // Searching with sender Facilities leaves one row; clearing the field and searching again
        // brings all three back.
        activity.findViewById(R.id.tv_notice_search).performClick();
        AppLogin.await(() -> count(list) == 1);
        ((EditText) activity.findViewById(R.id.et_notice_sender)).setText("");
        activity.findViewById(R.id.tv_notice_search).performClick();
        AppLogin.await(() -> count(list) == 3);

        // Opening n1 shows its content and marks it read on the server.
        row(list, 0).performClick();
        // The read label on row 0 changes only after the server reply, and u1001 must then appear
        // in n1's stored readBy array.
        AppLogin.await(() -> "已读".equals(rowText(list, 0, R.id.tv_notice_item_read)));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("north gate"));
        assertTrue(SERVER.stored("notices", "noticeId", "n1").optJSONArray("readBy").toString().contains("u1001"));
        ShadowDialog.getLatestDialog().dismiss();

        // Choose n1 and n3 and delete them.
        ((CheckBox) row(list, 0).findViewById(R.id.cb_notice_check)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(R.id.cb_notice_check)).setChecked(true);
        // The delete action is reached through the title bar and then confirmed in its dialog;
        // without the confirm click the list would keep three rows.
        clickTitleButton(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppLogin.await(() -> count(list) == 1);
        // With n1 and n3 gone only n2 remains, while the server still holds n3 and records the
        // deletion in its deletedBy array.
        assertEquals("Parking lot repaint", rowText(list, 0, R.id.tv_notice_item_title));
        assertTrue(SERVER.stored("notices", "noticeId", "n3").optJSONArray("deletedBy").toString().contains("u1001"));
    }

    /**
     * Relies on the delete action being the last child added to oper_btn_layout.
     */
    private static void clickTitleButton(NoticeActivity activity) {
        android.view.ViewGroup buttons = activity.findViewById(R.id.oper_btn_layout);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }
}
