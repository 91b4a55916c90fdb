/*
 * Lets the user pick cameras and a start and end time for record rotation, then returns them to
 * the calling activity. Both times default to the moment the intent is received, and the user
 * changes them through TimePicker dialogs opened from the two time rows. The toolbar confirm
 * button runs submit. It checks the time range and the camera selection, then puts the ids of
 * cameras with status 1 and the two Date objects into the result intent and finishes the activity.
 */
package com.belvilor.smartpark.ui.module.record.rotation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.camera.Camera;
import lib.widget.picker.TimePicker;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.base.LoadableFragment;
import com.belvilor.smartpark.utils.DateUtils;
import com.belvilor.smartpark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 录像轮巡设置界面
 *
 */
public class RecordRotationFragment extends LoadableFragment implements View.OnClickListener {
    public static final String EXTRA_ROTATION_KEY = "RECORD_ROTATION_KEY";

    public static final Integer REQUEST_CODE = 8;

    private Context activity;
    private DeviceListRecordRotationView deviceView;

    private final String logTag = "RecordRotationFragment-->";

    private View startLayout;
    private View endLayout;
    private TextView startText;
    private TextView endText;
    //轮巡开始时间
    private Date startTime;
    //轮巡结束时间
    private Date endTime;

    // 检测轮巡时间是否符合规范
    private boolean isRangeValid() {
        // 结束时间不得超过当前时间
        if (endTime.getTime() > new Date().getTime()) {
            // Checks run in order and the first failure shows its toast and stops, so an end time
            // in the future is reported before an inverted range.
            ToastUtils.showText(activity, "轮巡结束时间不得超过当前时间");
            return false;
        }

        // 开始时间不得晚于结束时间
        if (startTime.getTime() > endTime.getTime()) {
            ToastUtils.showText(activity, "轮巡结束时间应该晚于开始时间");
            return false;
        }

        // 轮巡时间不得小于30秒
        long betweenTime = (endTime.getTime() - startTime.getTime()) / 1000;
        // Seconds come from integer division, so a 29.9-second gap counts as 29 and is rejected.
        // The two default times are equal, giving a gap of 0, so the user must change at least one
        // time first.
        if (betweenTime < 30) {
            ToastUtils.showText(activity, "轮巡时间不能小于30秒");
            return false;
        }

        // 轮巡时间不得超过24小时
        if (betweenTime > 24 * 60 * 60) {
            // 24 * 60 * 60 is 86,400 seconds, and a gap of exactly 86,400 still passes.
            ToastUtils.showText(activity, "轮巡时间不能超过24小时");
            return false;
        }

        return true;
    }

    /**
     * 完成录像轮巡设置，返回视频列表，并返回截取的时间区间
     */
    private void submit() {
        // 检测轮巡时间是否符合规范
        if (!isRangeValid()) {
            return;
        }

        ArrayList<Camera> cameras = deviceView.getListSaveDevice();

        // 未选择轮询设备
        if (cameras == null || cameras.isEmpty()) {
            ToastUtils.showText(activity, "请选择所需要的轮巡设备");
            return;
        }

        // 大于100
        if (cameras.size() > 100) {
            // The 100 limit applies to everything selected, before cameras without status 1 are
            // dropped.
            ToastUtils.showText(activity, "轮巡设备不得超过100台");
            return;
        }

        // Only cameras with status 1 are kept, so a selection made up only of other cameras is
        // rejected below.
        ArrayList<String> ids = collectIds(cameras);

        // 无可用设备
        if (ids.size() <= 0) {
            ToastUtils.showText(activity, "选择的设备中没有可用的设备");
            return;
        }

        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_ROTATION_KEY, ids);
        // The times are stored as serializable Date values under the keys start and end, next to
        // the id list under EXTRA_ROTATION_KEY.
        result.putExtra("start", startTime);
        result.putExtra("end", endTime);

        // The code passes result code 0 to setResult.
        getActivity().setResult(0, result);
        getActivity().finish();
    }

    private void refreshTimeTexts() {
        startText.setText(DateUtils.formatText(startTime, "yyyy-MM-dd HH:mm:ss"));
        endText.setText(DateUtils.formatText(endTime, "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_record_rotation_lin_start:
                // Each picker opens at the time it edits. A selection replaces that field and
                // updates both labels without any check; the checks wait for submit.
                showTimePicker(startTime, new TimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTime = date;
                        refreshTimeTexts();
                    }
                });
                break;
            case R.id.fragment_record_rotation_lin_end:
                showTimePicker(endTime, new TimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTime = date;
                        refreshTimeTexts();
                    }
                });
                break;
            default:
                break;
        }
    }

    //时间选择
    private void showTimePicker(Date date, TimePicker.OnTimeSelectListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePicker picker = new TimePicker.Builder(activity, listener).build();

        picker.setDate(calendar);
        picker.show();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_record_rotation;
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // The host activity is cached as the context for toasts and the time picker.
        activity = getActivity();

        //默认显现当前时间
        startTime = new Date();
        endTime = new Date();
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        deviceView = contentView.findViewById(R.id.fragment_record_rotation_device);
        // The lists are filled from cached group data as soon as the view exists.
        deviceView.refreshDeviceLists();

        startLayout = contentView.findViewById(R.id.fragment_record_rotation_lin_start);
        endLayout = contentView.findViewById(R.id.fragment_record_rotation_lin_end);
        startText = contentView.findViewById(R.id.fragment_record_rotation_tv_start);
        endText = contentView.findViewById(R.id.fragment_record_rotation_tv_end);

        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);

        getHostActivity().setRightButton(R.string.common_txt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }, false);

        // Shows the default times set in onIntentReceived.
        refreshTimeTexts();
    }

    @Override
    public int getTitleRes() {
        return R.string.module_rotation_setting;
    }

    /**
     * Returns the ids of cameras whose status is 1, in selection order; an empty input gives an
     * empty list.
     */
    private ArrayList<String> collectIds(ArrayList<Camera> cameras) {
        ArrayList<String> ids = new ArrayList<>();

        for (Camera camera : cameras) {
            if (1 == camera.getStatus()) {
                ids.add(camera.getId());
            }
        }

        return ids;
    }
}
