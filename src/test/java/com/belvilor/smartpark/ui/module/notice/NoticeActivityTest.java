package com.belvilor.smartpark.ui.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.AppLogin;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        activity.findViewById(R.id.tv_notice_search).performClick();
        AppLogin.await(() -> count(list) == 1);
        ((EditText) activity.findViewById(R.id.et_notice_sender)).setText("");
        activity.findViewById(R.id.tv_notice_search).performClick();
        AppLogin.await(() -> count(list) == 3);

        // Opening n1 shows its content and marks it read on the server.
        row(list, 0).performClick();
        AppLogin.await(() -> "已读".equals(rowText(list, 0, R.id.tv_notice_item_read)));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains("north gate"));
        assertTrue(notice("n1").optJSONArray("readBy").toString().contains("u1001"));
        ShadowDialog.getLatestDialog().dismiss();

        // Choose n1 and n3 and delete them.
        ((CheckBox) row(list, 0).findViewById(R.id.cb_notice_check)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(R.id.cb_notice_check)).setChecked(true);
        clickTitleButton(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppLogin.await(() -> count(list) == 1);
        assertEquals("Parking lot repaint", rowText(list, 0, R.id.tv_notice_item_title));
        assertTrue(notice("n3").optJSONArray("deletedBy").toString().contains("u1001"));
    }

    private static void clickTitleButton(NoticeActivity activity) {
        android.view.ViewGroup buttons = activity.findViewById(R.id.oper_btn_layout);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
    }

    private static org.json.JSONObject notice(String id) {
        JSONArray all = SERVER.server().store().snapshot("notices");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.optJSONObject(i).optString("noticeId"))) {
                return all.optJSONObject(i);
            }
        }
        throw new AssertionError("no notice " + id);
    }

    private static int count(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getAdapter().getItemCount();
    }

    private static android.view.View row(RecyclerView list, int position) {
        count(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
