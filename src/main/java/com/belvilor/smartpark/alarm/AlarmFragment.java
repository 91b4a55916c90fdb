/*
 * Shows a pull-to-refresh list of alarms and rebuilds its query whenever the type,
 * confirmation-state, camera or date filters change. onIntentReceived must run before
 * onViewCreated: it sets context, selectedCamera and alarmTypeManager, which the view setup then
 * uses. requestFirstPage turns the filter state into an AlarmSearchInfo, splits startDate..endDate
 * into day ranges and hands both to AlarmPresenter. Filter listeners and activity results mostly
 * end in getPageCount, which closes the filter panels and calls autoRefresh. Tapping a row stores
 * selectedAlarm and fetches its snapshot; detailCallback then opens AlarmDetailActivity, and
 * returning from it refreshes the list again.
 */
package com.belvilor.smartpark.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;
import api.ApiCallback;
import api.CloudApiClient;
import app.alarm.Alarm;
import app.alarm.query.AlarmInfo;
import app.alarm.query.AlarmSearchInfo;
import app.alarm.setting.AlarmGroup;
import app.camera.Camera;
import app.camera.Device;

import com.belvilor.smartpark.DisplayConstants;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.widget.dialog.CustomDatePickerDialog;
import com.belvilor.smartpark.alarm.adapter.AlarmGroupAdapter;
import com.belvilor.smartpark.alarm.adapter.AlarmSingleAdapter;
import com.belvilor.smartpark.alarm.type.AlarmTypeManager;
import com.belvilor.smartpark.alarm.view.AlarmView;
import com.belvilor.smartpark.base.BaseActivity;
import com.belvilor.smartpark.base.PlaceHolderActivity;
import com.belvilor.smartpark.cameraselect.CameraTreeFragment;
import com.belvilor.smartpark.group.GroupCache;
import com.belvilor.smartpark.manager.prefs.PreferenceStore;
import com.belvilor.smartpark.ui.list.ListViewFragment;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.NetworkUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AlarmFragment extends ListViewFragment<ApiModel> implements AlarmView {

    /**
     * REQUEST_DATE_RANGE derives from this value: 72 - 5 = 67.
     */
    public static final int REQUEST_CODE_EXTRA = 72;

    public static final int REQUEST_DATE_RANGE = REQUEST_CODE_EXTRA - 5;

    public static final String PREF_ALARM_TYPE_KEY = "belvilor_save_user_select_alarm_type";

    public static final String PREF_ALARM_KEY = "belvilor_save_user_select_alarm";

    /**
     * Intent extra read in onIntentReceived; its id is looked up in GroupCache to preselect the
     * camera.
     */
    public static final String EXTRA_CAM_ID = "CAM_ID";

    public static final String EXTRA_ALARM_MSG_PUSH = "ALARM_MSG_PUSH";

    /**
     * Request codes that onActivityResult dispatches on, for the camera tree screen and the alarm
     * detail screen.
     */
    private static final int REQUEST_CAMERA_SELECT = 627;

    private static final int REQUEST_ALARM_DETAIL = 625;

    private final String statusParam = "status";

    private final String intelligentParam = "intelligent";

    private final String frontParam = "front";

    private final String driveParam = "drive";

    private final String videoParam = "video";

    /**
     * Null means no single camera: buildCameraList then sends no device list and the selector
     * shows the module_add_all label.
     */
    protected Camera selectedCamera;

    private PtrFrameLayout alarmListFrame;// ui

    private TextView alarmTypeText;// ui

    private View rootView;// ui

    private View dateLayout;// ui

    private AlarmSingleAdapter singleAdapter;// ui

    private View alarmTypeLayout;// ui

    private TextView cameraSelectView;// ui

    private View alarmTypeChooseView;// ui

    private View confirmChooseView;// ui

    private View confirmLayout;// ui

    private View unconfirmedView;// ui

    private View confirmedView;// ui

    private View trueAlarmView;// ui

    private View falseAlarmView;// ui

    private View allView;// ui

    /**
     * Recomputed in onScroll from the list's first visible position; the return-to-top button is
     * hidden while this is true.
     */
    private boolean isListAtTop = true;// ui

    private ImageView returnTopView;// ui

    private TextView todayText;// ui

    private TextView lastDayText, nextDayText;

    private ListView alarmListView;// ui

    /**
     * Set by a row click before requestAlarmDetail; detailCallback and snapshotCallback both read
     * it, so it must be non-null before either request is made.
     */
    private AlarmInfo selectedAlarm;// 当前选中的告警对象

    private Alarm pendingRequest;

    private TextView filterTitleText;// ui

    private RecyclerView groupRecycler;

    private AlarmGroupAdapter groupAdapter;

    private RecyclerView singleRecycler;

    private AlarmTypeManager alarmTypeManager;// 告警类型管理器

    private Context context;

    private PreferenceStore permissionHelper;

    /**
     * Kept in step by filterClickListener: a view is in the list exactly while it is in the
     * selected state through that listener.
     */
    private List<View> selectedViews = new ArrayList<>();// 一次性过滤条件

    /**
     * Both dates start as null; requestFirstPage fills them through initDateRange the first time.
     * A date-range result replaces both, while the date picker replaces only the day of startDate.
     */
    private Date startDate;//重置时显示上一个月的

    private Date endDate;//重置时显示当前时间

    /**
     * One of the five confirmation filter views, starting as allView in bindFilterViews; both
     * applyFilterParams and getFilterTitle compare against it by identity.
     */
    private View selectedFilterView;// ui

    /**
     * Runs on both success and failure: the picture becomes the returned string, or "" when the
     * call failed or returned nothing. The detail screen is opened either way, with the icon
     * resource id, the alarm's toString text and the current group type.
     */
    private ApiCallback<String> detailCallback = new ApiCallback<String>() {
        @Override
        public void onResult(boolean success, int errMsg, String res) {
            hideProgress();
            if (success) {
                if (StringUtils.isEmpty(res)) {
                    selectedAlarm.setPic("");
                } else {
                    selectedAlarm.setPic(res);
                }
            } else {
                selectedAlarm.setPic("");
            }

            Intent intent = new Intent();
            int resId = AlarmTypeIcons.getAlarmIconOfInfo(selectedAlarm);
            String info = selectedAlarm.toString();
            intent.putExtra("alarm_image", resId);
            intent.putExtra("alarm_info", info);
            intent.putExtra("alarm_group_type", alarmTypeManager.getGroupType());
            PlaceHolderActivity.start3(AlarmFragment.this, AlarmDetailActivity.class, intent, REQUEST_ALARM_DETAIL);
        }
    };

    /**
     * On success the selected alarm is removed from the shown list; on failure the returned string
     * is shown as a toast.
     */
    private ApiCallback<String> snapshotCallback = new ApiCallback<String>() {
        @Override
        public void onResult(boolean success, int errMsg, String res) {
            hideProgress();
            if (success) {
                if (selectedAlarm != null && adapter != null) {
                    dataList.remove(selectedAlarm);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtils.showToast(getActivity(), res);
            }
        }
    };

    // 过滤条件切换监听
    private View.OnClickListener filterClickListener = view -> {

        // Flips the clicked view's selected state and adds or removes it from selectedViews to
        // match.
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            selectedViews.add(view);
        } else {
            selectedViews.remove(view);
        }
    };

    @Override
    protected AlarmPresenter createPresenter() {
        return new AlarmPresenter();
    }

    @Override
    protected void requestFirstPage() {

        // If either bound is missing, both are reset together to the default one-month range.
        if (endDate == null || startDate == null) {
            Logger.info("endDate or startDate is null");
            initDateRange();
        }
        String date = DateUtils.format(startDate, "yyyy-MM-dd");
        AlarmSearchInfo param = new AlarmSearchInfo();
        param.setAlarmGroupType(singleAdapter.getGroupType());
        param.setTypeList(singleAdapter.getSelectedTypes());
        applyFilterParams(param);
        param.setDevList(buildCameraList());

        updateDateLabels(date);

        List<Map<String, String>> alarmTimes = NetworkUtils.splitByDay(startDate, endDate);
        // MAX_RETRY_COUNT is passed as the pageCount argument, which the presenter uses as the
        // second PageInfo value of every request.
        presenter.startQuery(param, DisplayConstants.MAX_RETRY_COUNT, NetworkUtils.reverseList(alarmTimes));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == REQUEST_DATE_RANGE) {
            //周期或者自定义时间
            if (data.getSerializableExtra("START_TIME") == null
                    || !(data.getSerializableExtra("START_TIME") instanceof Date)
                    || data.getSerializableExtra("END_TIME") == null
                    || !(data.getSerializableExtra("END_TIME") instanceof Date)) {
                return;
            }
            startDate = (Date) data.getSerializableExtra("START_TIME");
            endDate = (Date) data.getSerializableExtra("END_TIME");
            // The list is emptied before refreshing so that rows from the old range are not shown
            // while the new query runs.
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getPageCount();
        } else if (requestCode == REQUEST_CAMERA_SELECT) {
            // An id that GroupCache cannot resolve gives a null camera, which means all cameras.
            // Choosing the same instance again returns early without a refresh.
            String camId = data.getStringExtra("sel_cam_id");
            Camera temp = GroupCache.getInstance().getDevice(camId);
            if (temp == selectedCamera) {
                Logger.warning("currCamera is same as chosenCamera.");
                return;
            }

            selectedCamera = temp;
            if (selectedCamera != null) {
                cameraSelectView.setText(StringUtils.concat("+ ", selectedCamera.getName()));
            } else {
                cameraSelectView.setText(StringUtils.concat("+  ",
                        getString(R.string.module_add_all)));
            }
            getPageCount();
        } else if (requestCode == REQUEST_ALARM_DETAIL) {
            // After the detail screen returns OK with data, the list is reloaded.
            autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        onIntentReceived(getActivity().getIntent());

        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            onViewCreated(rootView);
        }
        AlarmPageState.onPageCreated();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (returnTopView != null) {
            isListAtTop = alarmListView.getFirstVisiblePosition() == 0;
            returnTopView.setVisibility(isListAtTop ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onShow() {

        super.onShow();

        BaseActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }

        activity.clearOperButtons();
        activity.addImageButton(R.drawable.icon_calendar, view -> {
            Intent intent = new Intent();
            intent.putExtra("choose_type", false);
            PlaceHolderActivity.start3(AlarmFragment.this, DateRangeFragment.class, intent, REQUEST_DATE_RANGE);
        }, false);
    }

    @Override
    protected void onViewCreated(View view) {

        super.onViewCreated(view);

        cameraSelectView = view.findViewById(R.id.tv_camera_select);
        // selectedCamera was already set by onIntentReceived, so the selector label can be filled
        // here.
        initCameraSelector();

        alarmTypeText = view.findViewById(R.id.fragment_alarm_tv_alarm_type);
        alarmTypeLayout = view.findViewById(R.id.layout_alarm_type_choose);
        dateLayout = view.findViewById(R.id.fragment_alarm_view_date);
        alarmTypeChooseView = view.findViewById(R.id.tv_alarm_type_choose);
        confirmChooseView = view.findViewById(R.id.tv_confirm_choose);
        confirmLayout = view.findViewById(R.id.layout_confirm_choose);
        unconfirmedView = view.findViewById(R.id.tv_confirm_no);
        confirmedView = view.findViewById(R.id.tv_confirm_yes);
        trueAlarmView = view.findViewById(R.id.tv_confirm_true);
        falseAlarmView = view.findViewById(R.id.tv_confirm_false);
        allView = view.findViewById(R.id.tv_confirm_all);
        filterTitleText = view.findViewById(R.id.tv_confirm_state);
        // The filter views are looked up first because bindFilterViews dereferences all of them.
        bindFilterViews(view);

        lastDayText = view.findViewById(R.id.fragment_alarm_tv_lastday);
        todayText = view.findViewById(R.id.fragment_alarm_tv_today);
        nextDayText = view.findViewById(R.id.fragment_alarm_tv_nextday);

        alarmListFrame = view.findViewById(R.id.layout_ptr_frame);
        returnTopView = view.findViewById(R.id.iv_return_top);
        groupRecycler = view.findViewById(R.id.rv_alarm_group_type);
        singleRecycler = view.findViewById(R.id.rv_alarm_single_type);
        // The group view setup also calls alarmTypeManager.load(), so the type recyclers must
        // exist by this point.
        initGroupTypeView();
        initSingleTypeView();

        View reset = view.findViewById(R.id.tv_type_reset);
        // Reset only clears the single-type choices in the grid; no query is sent until the
        // confirm button is tapped.
        reset.setOnClickListener(v -> {
            singleAdapter.reset();
            singleAdapter.notifyDataSetChanged();
        });

        // The type panel and the confirmation panel exclude each other: opening one deselects the
        // other, and the list is hidden while a panel is open.
        alarmTypeChooseView.setOnClickListener(view1 -> {

            confirmChooseView.setSelected(false);
            view1.setSelected(!view1.isSelected());
            if (view1.isSelected()) {
                alarmListFrame.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                alarmTypeLayout.setVisibility(View.VISIBLE);
            } else {
                alarmListFrame.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.GONE);
                alarmTypeLayout.setVisibility(View.GONE);
            }
        });
        returnTopView.setOnClickListener(view1 -> alarmListView.smoothScrollToPosition(0));
        returnTopView.setVisibility(isListAtTop ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps the selected filter to the query's confirm and check states. allView gives null and
     * null, unconfirmedView gives "0" and null, and confirmedView gives "1" and null.
     * trueAlarmView gives "1" and "2", and falseAlarmView gives "1" and "1". Any other view falls
     * through to "1" and null.
     */
    private void applyFilterParams(AlarmSearchInfo param) {
        if (selectedFilterView == allView) {//全部
            param.setConfirmState((String) null);
            param.setCheckState((String) null);
            return;
        }
        if (selectedFilterView == unconfirmedView) {//未确认
            param.setConfirmState("0");
            param.setCheckState((String) null);
            return;
        }
        //已确认
        param.setConfirmState("1");
        if (selectedFilterView == confirmedView) {//已确认
            param.setCheckState((String) null);
            return;
        }
        if (selectedFilterView == trueAlarmView) {//真实告警
            param.setCheckState("2");
            return;
        }
        if (selectedFilterView == falseAlarmView) {//误报告警
            param.setCheckState("1");
            return;
        }
        param.setCheckState((String) null);
    }

    /**
     * With no camera it returns null and also resets the selector label. Otherwise it returns a
     * one-element list holding only the camera's id.
     */
    private List<Device> buildCameraList() {
        if (selectedCamera == null) {
            cameraSelectView.setText(StringUtils.concat("+  ", getString(R.string.module_add_all)));
            return null;
        }
        List<Device> cameras = new ArrayList<>();
        Device camera = new Device();
        camera.setDevId(selectedCamera.getId());
        cameras.add(camera);
        return cameras;
    }

    /**
     * Each entry gets a trailing comma, so ["a","b"] gives "a,b,". A null or empty list gives "".
     */
    private String joinWithComma(List<String> strs) {
        if (strs == null || strs.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (String str : strs) {
            buffer.append(str + ",");
        }
        return buffer.toString();
    }

    /**
     * The next-day label is made non-clickable and greyed only when the shown date equals today's
     * yyyy-MM-dd.
     */
    private void updateDateLabels(String date) {
        todayText.setText(date);
        if (date.equals(DateUtils.format(new Date(), "yyyy-MM-dd"))) {
            nextDayText.setClickable(false);
            nextDayText.setTextColor(ContextCompat.getColor(context, R.color.color_868383));
        } else {
            nextDayText.setClickable(true);
            nextDayText.setTextColor(ContextCompat.getColor(context, R.color.color_101010));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void onLoadFinished(boolean state) {
        if (state) {
            List<AlarmGroup> groups = alarmTypeManager.getGroups();
            groupAdapter.setData(groups);

            if (!CollectionUtils.isEmpty(groups)) {//类型树加载成功
                AlarmGroup group = groups.get(0);
                alarmTypeText.setText(group.getGroupName());
                alarmTypeManager.setSelectedGroup(group.getGroupCode());
                alarmTypeManager.loadTypesOfGroup(group.getGroupCode());
            }
        } else {
            autoRefresh();
            hideProgress();
        }
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        context = getActivity();

        if (alarmTypeManager == null) {
            alarmTypeManager = new AlarmTypeManager(context, this);
        }
        selectedCamera = GroupCache.getInstance().getDevice(intent.getStringExtra(EXTRA_CAM_ID));
        dataList.clear();

        permissionHelper = PreferenceStore.getInstance();
        permissionHelper.init(context);
    }

    @Override
    protected void setupListView(ListView listView) {
        super.setupListView(listView);

        // Kept so that onScroll and the return-to-top button can query and scroll the list
        // directly.
        this.alarmListView = listView;
        setAdapter(new AlarmListAdapter());
    }

    @Override
    public int getEmptyIconRes() {
        return R.drawable.ic_alarm_empty;
    }

    @Override
    public void onTypesLoaded(boolean state) {
        hideProgress();
        if (state) {
            this.singleAdapter.setData(alarmTypeManager.getSingleTypes());
        }
        autoRefresh();
    }

    /**
     * Sets up a horizontal group list. A click names, highlights and selects the group, then loads
     * that group's single types. The final load() starts fetching the groups themselves.
     */
    private void initGroupTypeView() {
        groupAdapter = new AlarmGroupAdapter(context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        groupRecycler.setLayoutManager(manager);
        groupRecycler.setAdapter(groupAdapter);

        groupAdapter.setOnGroupClickListener((group, position) -> {

            if (group != null) {// 告警类型组
                alarmTypeText.setText(group.getGroupName());
                alarmTypeManager.setSelectedGroup(group.getGroupCode());
                groupAdapter.setSelectedPosition(position);
                alarmTypeManager.loadTypesOfGroup(group.getGroupCode());
            }
        });

        alarmTypeManager.load();
    }

    private void initSingleTypeView() {
        singleAdapter = new AlarmSingleAdapter(context);
        // Single types are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        singleRecycler.setLayoutManager(manager);
        singleRecycler.setAdapter(singleAdapter);
        singleAdapter.setOnItemClickListener((type, position) -> {

        });
    }

    @Override
    protected void onItemClick(AlarmInfo item, ItemClickInfo holder) {

    }

    /**
     * The label shows the camera's name after "+ ", or the module_add_all label when there is
     * none. A click opens the camera tree with the current id, or "" when no camera is chosen.
     */
    private void initCameraSelector() {

        if (selectedCamera != null) {
            cameraSelectView.setVisibility(View.VISIBLE);
            cameraSelectView.setText(StringUtils.concat("+ ", selectedCamera.getName()));
        } else {
            cameraSelectView.setText(StringUtils.concat("+  ", getString(R.string.module_add_all)));
        }

        cameraSelectView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("sel_cam_id", selectedCamera != null ? selectedCamera.getId() : "");
            intent.putExtra("tree_show_all", true);
            PlaceHolderActivity.start3(AlarmFragment.this, CameraTreeFragment.class, intent, REQUEST_CAMERA_SELECT);
        });
    }

    /**
     * Common end point of filter changes. It collapses both filter panels, shows the list, updates
     * the filter title and then refreshes.
     */
    private void getPageCount() {

        alarmTypeChooseView.setSelected(false);
        confirmChooseView.setSelected(false);
        confirmLayout.setVisibility(View.GONE);
        alarmTypeLayout.setVisibility(View.GONE);
        alarmListFrame.setVisibility(View.VISIBLE);

        filterTitleText.setText(getFilterTitle());
        autoRefresh();
    }

    /**
     * Clears the highlight on all five filter views first, so none stays highlighted once the
     * panel closes. It then returns the title resource for selectedFilterView, with unmatched
     * views falling back to the unconfirmed title.
     */
    private int getFilterTitle() {

        if (allView.isSelected()) {
            allView.setSelected(false);
        }
        if (unconfirmedView.isSelected()) {
            unconfirmedView.setSelected(false);
        }
        if (confirmedView.isSelected()) {
            confirmedView.setSelected(false);
        }
        if (trueAlarmView.isSelected()) {
            trueAlarmView.setSelected(false);
        }
        if (falseAlarmView.isSelected()) {
            falseAlarmView.setSelected(false);
        }

        if (selectedFilterView == allView) {
            return R.string.module_add_all;
        } else if (selectedFilterView == unconfirmedView) {
            return R.string.module_alarm_unconfirm;
        } else if (selectedFilterView == confirmedView) {
            return R.string.module_alarm_confirmed;
        } else if (selectedFilterView == trueAlarmView) {
            return R.string.module_alarm_statistics_success;
        } else if (selectedFilterView == falseAlarmView) {
            return R.string.module_alarm_statistics_error;
        }
        return R.string.module_alarm_unconfirm;
    }

    /**
     * 请求截图
     */
    private void requestSnapshot(Alarm alarm) {

        // Only with permission 7 is the snapshot requested; its result goes to snapshotCallback,
        // which acts on selectedAlarm.
        if (UserSession.getInstance().hasPermission(7)) {
            CloudApiClient.getInstance().getAlarmSnap(alarm.getAlarmId(), alarm.getAlarmDevId(),
                    1, snapshotCallback);
        } else {
            ToastUtils.showToastRes(context, R.string.module_snap_permission_denied);
        }
    }

    private void requestAlarmDetail(String alarmId, String alarmTime, int groupType) {
        // The progress title is pushed here and hidden again in detailCallback. selectedAlarm
        // supplies the device id, so it must be set before this call.
        pushTitle(R.string.common_requesting);
        CloudApiClient.getInstance().getAlarmSnap(alarmId, selectedAlarm.getDevId(), 1, detailCallback);
    }

    @Override
    public int getFunctionId() {
        return 10;
    }

    @Override
    public int getTitleRes() {
        return R.string.main_bottom_tab_message;
    }

    private void bindFilterViews(View root) {

        // The all filter starts out highlighted and selected, so the first query applies no
        // confirm or check state.
        allView.setSelected(true);
        selectedFilterView = allView;

        allView.setOnClickListener(v -> {
            selectedFilterView = allView;
            getPageCount();
        });

        unconfirmedView.setOnClickListener(v -> {
            selectedFilterView = unconfirmedView;
            getPageCount();
        });

        confirmedView.setOnClickListener(v -> {
            selectedFilterView = confirmedView;
            getPageCount();
        });

        trueAlarmView.setOnClickListener(v -> {
            selectedFilterView = trueAlarmView;
            getPageCount();
        });

        falseAlarmView.setOnClickListener(v -> {
            selectedFilterView = falseAlarmView;
            getPageCount();
        });

        confirmChooseView.setOnClickListener(view1 -> {

            alarmTypeChooseView.setSelected(false);
            view1.setSelected(!view1.isSelected());
            if (view1.isSelected()) {
                alarmListFrame.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.VISIBLE);
                alarmTypeLayout.setVisibility(View.GONE);
            } else {
                alarmListFrame.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.GONE);
                alarmTypeLayout.setVisibility(View.GONE);
            }
        });


        View confirm = root.findViewById(R.id.tv_type_confirm);
        confirm.setOnClickListener(v -> {
            // More than ten selected types is refused: with 11 chosen, a toast is shown and no
            // query is sent.
            if (singleAdapter.getSelectedTypes().size() > 10) {
                ToastUtils.showToast(context, getString(R.string.module_alarm_query_most_ten));
                return;
            }
            getPageCount();
        });
    }

    /**
     * For today D, the end is D at 23:59:59 and the start is one calendar month earlier at
     * 00:00:00. The start is computed from the same Calendar after the end has been read.
     */
    private void initDateRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
    }

    /**
     * The picker opens on today's date. A valid choice changes only the year, month and day of
     * startDate and keeps its time of day. endDate is left as it was.
     */
    private void showDatePicker() {

        Calendar calendar = Calendar.getInstance();
        final int currYear = calendar.get(Calendar.YEAR);
        final int currMonth = calendar.get(Calendar.MONTH);
        final int currDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener mDateSetListener = (view, year, month, dayOfMonth) -> {

            // The year, month and day are compared in order to reject future dates. If today is
            // month 5 (0-based) of year Y, then Y with month 6 is refused, while Y with month 5
            // and an earlier day is accepted.
            if (year > currYear || (year == currYear && month > currMonth) ||
                    (year == currYear && month == currMonth && dayOfMonth > currDay)) {
                ToastUtils.showToast(context, getString(R.string.module_date_not_after_today));
                return;
            }

            Calendar choose = Calendar.getInstance();
            choose.setTime(startDate);
            choose.set(year, month, dayOfMonth);
            startDate = choose.getTime();
            // The old rows are cleared before the refresh so that they do not stay visible under
            // the new date.
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            getPageCount();
        };

        DatePickerDialog datePickerDialog = new CustomDatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, currYear, currMonth, currDay);
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    private class AlarmListAdapter extends ListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row view only when none is recycled; a recycled view gets all of its
            // fields and the click listener set again below.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_alarm, null);
            }
            TextView date = convertView.findViewById(R.id.tv_date);
            ImageView icon = convertView.findViewById(R.id.iv_alarm_type);
            TextView name = convertView.findViewById(R.id.tv_name);
            TextView time = convertView.findViewById(R.id.tv_time);
            TextView vcuName = convertView.findViewById(R.id.tv_vcu_name);
            TextView record = convertView.findViewById(R.id.tv_record);
            TextView browse = convertView.findViewById(R.id.tv_browse);
            TextView snap = convertView.findViewById(R.id.tv_snap);
            TextView state = convertView.findViewById(R.id.tv_confirm_state);
            convertView.findViewById(R.id.layout_right).setVisibility(View.GONE);

            final AlarmInfo item = getItem(position);
            bindDateHeader(date, item, position);

            // Only a confirm state of 1 shows as confirmed; every other value shows as
            // unconfirmed.
            if (item.getConfirmState() == 1) {
                state.setText(R.string.module_alarm_confirmed);
                state.setTextColor(getResources().getColor(R.color.text_primary_disable));
            } else {
                state.setText(R.string.module_alarm_unconfirm);
                state.setTextColor(getResources().getColor(R.color.text_title));
            }

            String txt = DateUtils.reformat(item.getAlarmTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
            time.setText(txt);

            int iconRes = AlarmTypeIcons.getAlarmIconOfInfo(item);
            icon.setImageResource(iconRes);

            Logger.info("alarm type:", item.getType());
            name.setText(item.getTypeName());
            // 获取所属设备
            Camera camera = GroupCache.getInstance().getDevice(item.getDevId());
            vcuName.setText(camera == null ? getString(R.string.module_unknown_camera) : camera.getName());

            convertView.findViewById(R.id.item_alarm_rl).setOnClickListener(v -> {

                if (camera == null) {
                    ToastUtils.showToast(getActivity(), getString(R.string.error_camera_not_exist));
                    return;
                }

                selectedAlarm = item;
                requestAlarmDetail(item.getAlarmId(), item.getAlarmTime(), Integer.valueOf(item.getGroup()));
            });
            return convertView;
        }

        /**
         * Shows the day header on the first row, and on any row whose day differs from the
         * previous row's. Two rows from the same day at 10:00 and 08:00 show the header only on
         * the first of them.
         */
        private void bindDateHeader(TextView date, AlarmInfo item, int pos) {
            String cur = DateUtils.reformat(item.getAlarmTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            if (pos == 0) {
                date.setVisibility(View.VISIBLE);
                date.setText(cur);
                return;
            }

            // dataList holds ApiModel entries, so the previous row is cast back to AlarmInfo.
            AlarmInfo last = (AlarmInfo) dataList.get(pos - 1);
            String lastDate = DateUtils.reformat(last.getAlarmTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            if (StringUtils.isEqual(lastDate, cur)) {
                date.setVisibility(View.GONE);
                return;
            }

            date.setVisibility(View.VISIBLE);
            date.setText(cur);
        }
    }

    private class FilterOption {
        String title;

        boolean enabled;

        int index;
    }
}
