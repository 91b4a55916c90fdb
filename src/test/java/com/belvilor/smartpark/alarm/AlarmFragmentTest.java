/*
 * Opens the alarm list inside PlaceHolderActivity after resetting the server and logging in with
 * cameras loaded, and reads the adapter's AlarmInfo items as a list of alarm ids. awaitRows waits
 * for an exact id list, then for pull-to-refresh to end and a settle, so the next action does not
 * overlap a refresh. answer feeds a RESULT_OK back for the screen the list started last, which is
 * how picker screens are answered. The tests cover paging of a day's alarms, the camera, type,
 * confirm-state and date filters, and a trip through the detail screen and back.
 */
package com.belvilor.smartpark.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.group.CameraTestSupport;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.alarm.query.AlarmInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.StandInServerRule;
import standin.server.Store;

/** Jobs 1-3 on the alarm list: per day newest first with paging, the filters, back from the detail. */
@RunWith(RobolectricTestRunner.class)
public class AlarmFragmentTest {

    /**
     * One server runs for the whole class; login resets it before each test, since tests change
     * its data.
     */
    @ClassRule
    public static final StandInServerRule SERVER = new StandInServerRule();

    /**
     * Set by open; every helper reads activity and list, so open must run first.
     */
    private Activity activity;

    private ListView list;

    @Before
    public void login() throws Exception {
        // The reset undoes earlier tests' changes, such as a1 confirmed or the extra alarms added
        // in the paging test.
        SERVER.server().reset();
        CameraTestSupport.loginAndLoadCameras(SERVER);
    }

    /** Opens the list; the first alarm group (device alarms, group type 1) is the default filter. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceHolderActivity.class);
        intent.putExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY, AlarmFragment.class.getName());
        activity = Robolectric.buildActivity(PlaceHolderActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list_view);
    }

    private List<String> rows() {
        List<String> ids = new ArrayList<>();
        // Items that are not AlarmInfo, such as day headers and the footer, are skipped, so only
        // alarm rows are compared.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AlarmInfo) {
                ids.add(((AlarmInfo) item).getAlarmId());
            }
        }
        return ids;
    }

    private void awaitRows(String... ids) {
        List<String> expected = Arrays.asList(ids);
        // List equality compares order too, so the rows must arrive in exactly the given order.
        AlarmTestSupport.await(() -> expected.equals(rows()));
        // The pull-to-refresh header goes back up before the next refresh can start.
        PtrFrameLayout ptr = activity.findViewById(R.id.layout_ptr_frame);
        // A refresh that starts while the header is still up would not run, so the helper waits
        // for it to close.
        AlarmTestSupport.await(() -> !ptr.isRefreshing());
        AlarmTestSupport.settle(1500);
    }

    /** Delivers the result of the screen this one started last. */
    private void answer(Intent data) {
        // The recorded start is consumed here; receiveResult needs its intent to route the result
        // back. If nothing was started, started is null and the next line throws.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    private void click(int viewId) {
        activity.findViewById(viewId).performClick();
    }

    private void clickItem(int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null until that position has been laid out,
        // hence the wait before the click.
        AlarmTestSupport.await(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void daysNewestFirstTenAPageUntilTheRangeEnds() throws Exception {
        // 12 more device alarms yesterday at HH:30: with a3 (10:00) yesterday holds 13.
        Method storeList = Store.class.getDeclaredMethod("list", String.class);
        storeList.setAccessible(true);
        JSONArray alarms = (JSONArray) storeList.invoke(SERVER.server().store(), "alarms");
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (int h = 1; h <= 12; h++) {
            // Ids run x01 to x12, two digits from %02d.
            String id = String.format("x%02d", h);
            // Each alarm is a device alarm of group type 1 on cam-001, at hour h and minute 30 of
            // yesterday, so x01 is 01:30 and x12 is 12:30.
            alarms.put(new JSONObject().put("alarmId", id).put("alarmDevId", "cam-001").put("alarmType", "ALARM_TYPE_MOVE_DECTION")
                    .put("alarmTypeName", "Motion detection").put("alarmGroup", "1").put("alarmGroupType", 1)
                    .put("alarmTime", String.format("%s %02d:30:00", yesterday, h)).put("confirmState", 0).put("checkState", 0));
        }
        open();
        // Page one holds today's a1 and the ten newest of yesterday's thirteen: x12, x11, x10
        // (12:30 to 10:30), a3 at 10:00, then x09 to x04.
        awaitRows("a1", "x12", "x11", "x10", "a3", "x09", "x08", "x07", "x06", "x05", "x04");
        // The view built for position 0 is the first day's header and must show today's date.
        TextView firstDay = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_date);
        assertEquals(LocalDate.now().toString(), firstDay.getText().toString());

        // More from the footer: page 2 of yesterday, then the older days up to the range's start.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        footer.performClick();
        awaitRows("a1", "x12", "x11", "x10", "a3", "x09", "x08", "x07", "x06", "x05", "x04", "x03", "x02", "x01");
        // The range is read to its start: the footer goes away, nothing more is loaded.
        AlarmTestSupport.await(() -> footer.getVisibility() == View.GONE);
        // 14 rows: one from today plus all thirteen from yesterday.
        assertEquals(14, rows().size());
    }

    @Test
    public void cameraGroupTypeConfirmStateAndDateFilters() {
        open();
        // The default filter, group type 1, shows a1 and a3.
        awaitRows("a1", "a3");

        click(R.id.tv_camera_select);
        // Picking cam-003 leaves only a3; an empty camera id then clears the camera filter.
        answer(new Intent().putExtra("sel_cam_id", "cam-003"));
        awaitRows("a3");
        click(R.id.tv_camera_select);
        answer(new Intent().putExtra("sel_cam_id", ""));
        awaitRows("a1", "a3");

        click(R.id.tv_alarm_type_choose);
        // Group type at position 1 shows a2, a4 and a5; the single type at position 1 narrows that
        // to a5, and reset brings all three back.
        clickItem(R.id.rv_alarm_group_type, 1);
        awaitRows("a2", "a4", "a5");
        clickItem(R.id.rv_alarm_single_type, 1);
        click(R.id.tv_type_confirm);
        awaitRows("a5");
        click(R.id.tv_alarm_type_choose);
        click(R.id.tv_type_reset);
        click(R.id.tv_type_confirm);
        awaitRows("a2", "a4", "a5");

        click(R.id.tv_confirm_choose);
        // Each confirm-state choice replaces the previous one: the first leaves a4, the second a2
        // and a5.
        click(R.id.tv_confirm_false);
        awaitRows("a4");
        click(R.id.tv_confirm_choose);
        click(R.id.tv_confirm_no);
        awaitRows("a2", "a5");

        // The title bar's calendar button opens the date range screen: three days ago, whole day.
        ((ViewGroup) activity.findViewById(R.id.oper_btn_layout)).getChildAt(0).performClick();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -3);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        // end is a clone of start with hour 23, so the range runs from 00:00 to 23:00 of the day
        // three days ago; only a5 falls in it.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 23);
        answer(new Intent().putExtra("START_TIME", start.getTime()).putExtra("END_TIME", end.getTime()));
        awaitRows("a5");
    }

    @Test
    public void rowOpensTheDetailAndShowsItsNewStateBack() throws Exception {
        open();
        awaitRows("a1", "a3");
        // Row 0's clickable area holds a1; clicking it starts the detail screen for a result.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_alarm_rl).performClick();
        AlarmTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlarmDetailActivity.class.getName(), started.intent.getStringExtra(PlaceHolderActivity.FRAGMENT_CLASS_NAME_KEY));
        assertEquals(1, started.intent.getIntExtra("alarm_group_type", 0));
        JSONObject info = new JSONObject(started.intent.getStringExtra("alarm_info"));
        assertEquals("a1", info.getString("alarmId"));
        // The picture URL is the server's base URL plus "/files/alarm-a1.png".
        assertEquals(SERVER.baseUrl() + "/files/alarm-a1.png", info.getString("alarmPic"));

        // The recorded intent is built into a real detail screen so its confirm runs against the
        // server.
        Activity detail = Robolectric.buildActivity(PlaceHolderActivity.class, started.intent).setup().get();
        detail.findViewById(R.id.btn_alarm_detail_confirm).performClick();
        AlarmTestSupport.await(() -> !detail.findViewById(R.id.btn_alarm_detail_confirm).isEnabled());
        // The detail's own result code and intent are handed back to the list, as if the detail
        // had finished.
        shadowOf(activity).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        String confirmed = activity.getString(R.string.module_alarm_confirmed);
        // The list must still hold two rows, with row 0 now showing the confirmed state.
        AlarmTestSupport.await(() -> rows().size() == 2 && confirmed.contentEquals(((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.tv_confirm_state)).getText()));
    }
}
