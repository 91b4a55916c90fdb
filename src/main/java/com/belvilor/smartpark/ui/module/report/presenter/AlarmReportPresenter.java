/*
 * Holds the choices for an alarm report form and sends the report to the server through
 * CloudApiClient. The constructor builds fixed lists of alarm types and levels from string
 * resources. loadAlarms fetches a device list, which toAlarmItems turns into selectable ReportItem
 * entries. The screen stores the chosen values through the setters, then calls submitReport to
 * send a device alarm or submitLocation to send one tied to a map place, and each request ends by
 * passing a result to the ResultCallback.
 */
package com.belvilor.smartpark.ui.module.report.presenter;

import android.content.Context;

import app.net.util.CollectionUtils;

import api.CloudApiClient;
import com.core.app.api.record.AlarmFile;
import cloud.garrobex.app.api.alarm.record.AlarmRecord;
import app.device.alarm.DeviceAlarm;
import app.device.alarm.DeviceInfo;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.ui.module.report.model.ReportItem;
import com.belvilor.smartpark.ui.module.report.callback.ResultCallback;
import com.belvilor.smartpark.utils.ErrorHandler;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 告警上报接口
 */
public class AlarmReportPresenter {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 回调
     */
    private ResultCallback callback;

    /**
     * Level numbers sent with the device request in loadAlarms. initFilters fills the list once,
     * with the values 1 to 5.
     */
    private List<Integer> levelIds = new ArrayList<>();

    /**
     * 服务器告警
     */
    private List<DeviceInfo> serverAlarms = new ArrayList<>();

    /**
     * 告警类型
     */
    private List<ReportItem> alarmItems = new ArrayList<>();

    /**
     * 告警级别
     */
    private List<ReportItem> levelItems = new ArrayList<>();

    private String areaId;

    private String parkId;

    /**
     * Both start as empty strings rather than null, and submitReport and submitLocation read them
     * even if no setter has run.
     */
    private String startTime = "";

    private String endTime = "";

    /**
     * 告警级别
     */
    private int reportType = 0;

    public AlarmReportPresenter(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
        // Has to come after the context assignment above, because initFilters reads string
        // resources through it.
        initFilters();
    }

    private void initFilters() {
        levelIds.clear();
        // The loop over 0 to 4 adds i + 1, which gives the values 1, 2, 3, 4 and 5.
        for (int i = 0; i < 5; i++) {
            levelIds.add(i + 1);
        }

        alarmItems.clear();
        // The first argument is 2 for every alarm type here, 3 for the levels below and 1 for the
        // device entries made in toAlarmItems. The second is the same code string that
        // AlarmReportAdapter compares, and the third is the label shown.
        alarmItems.add(new ReportItem(2,"ALARM_DEVICE_FAULT", context.getString(R.string.home_mine_center_alarm_type_one)));
        alarmItems.add(new ReportItem(2,"ALARM_PARKING", context.getString(R.string.home_mine_center_alarm_type_two)));
        alarmItems.add(new ReportItem(2,"ALARM_OTHER", context.getString(R.string.home_mine_center_alarm_type_three)));
        alarmItems.add(new ReportItem(2,"ALARM_VEHICLE_INTRUSION", context.getString(R.string.home_mine_center_alarm_type_four)));
        alarmItems.add(new ReportItem(2,"ALARM_PEOPLE_INTRUSION", context.getString(R.string.home_mine_center_alarm_type_five)));
        alarmItems.add(new ReportItem(2,"ALARM_VEHICLE_BLACK_ROSTER", context.getString(R.string.home_mine_center_alarm_type_six)));
        alarmItems.add(new ReportItem(2,"ALARM_PEOPLE_BLACK_ROSTER", context.getString(R.string.home_mine_center_alarm_type_seven)));
        alarmItems.add(new ReportItem(2,"ALARM_PEOPLE_WHITE_ROSTER", context.getString(R.string.home_mine_center_alarm_type_eight)));

        levelItems.clear();
        // Four levels, with the codes "1" to "4" held as strings, while levelIds holds five
        // numbers.
        levelItems.add(new ReportItem(3,"1", context.getString(R.string.home_mine_center_level_one)));
        levelItems.add(new ReportItem(3,"2", context.getString(R.string.home_mine_center_level_two)));
        levelItems.add(new ReportItem(3,"3", context.getString(R.string.home_mine_center_level_three)));
        levelItems.add(new ReportItem(3,"4", context.getString(R.string.home_mine_center_level_four)));
    }

    /**
     * 加载服务器告警
     */
    public void loadAlarms() {
        CloudApiClient.getInstance().getAlarmDevices(levelIds, (success, code, instance) -> {
            // A success replaces the cached devices, and an empty device list leaves the cache
            // empty. A failure keeps the previous list and hands the error to ErrorHandler.
            if (success) {
                serverAlarms.clear();
                if (!CollectionUtils.isEmpty(instance.getDeviceInfos())) {
                    serverAlarms.addAll(instance.getDeviceInfos());
                }
            } else {
                ErrorHandler.handleError(code, instance);
            }

            // The callback receives false after both a success and a failure.
            if (callback != null) {
                callback.onResult(false);
            }
        });
    }

    /**
     * 提交抓拍上报
     *
     * @param files 文件
     */
    public void submitReport(List<AlarmFile> files) {
        // Request fields come from the stored selections: startTime fills the device id, endTime
        // the alarm code, reportType the level and areaId the description.
        DeviceAlarm deviceAlarms = new DeviceAlarm();
        deviceAlarms.setDevId(getStartTime());
        deviceAlarms.setAlarmCode(getEndTime());
        deviceAlarms.setAlarmLevel(getReportType());
        deviceAlarms.setDescription(getAreaId());
        deviceAlarms.setFiles(files);
        CloudApiClient.getInstance().addDeviceAlarm(deviceAlarms, (success, code, instance) -> {
            if (!success) {
                ErrorHandler.handleError(code, instance);
            }

            if (callback != null) {
                callback.onResult(success);
            }
        });
    }

    /**
     * 提交抓拍上报
     *
     * @param files 文件
     */
    public void submitLocation(PoiItem poiItem, List<AlarmFile> files) {
        AlarmRecord alarms = new AlarmRecord();
        // With no place, or a place without coordinates, the location fields are left unset and
        // the request is still sent.
        if (poiItem != null) {
            alarms.setLocation(poiItem.getTitle());
            LatLonPoint latLonPoint = poiItem.getLatLonPoint();
            if (latLonPoint != null){
                // Coordinates are sent as decimal strings made by String.valueOf; for example,
                // 120.5 becomes "120.5".
                alarms.setLongitude(String.valueOf(latLonPoint.getLongitude()));
                alarms.setLatitude(String.valueOf(latLonPoint.getLatitude()));
            }
        }
        // As in submitReport, endTime supplies the alarm code and reportType the level. Here
        // parkId supplies the description.
        alarms.setAlarmCode(getEndTime());
        alarms.setAlarmLevel(getReportType());
        alarms.setDescription(getParkId());
        alarms.setFiles(files);
        CloudApiClient.getInstance().addMapAlarm(alarms, (success, code, instance) -> {
            if (!success) {
                ErrorHandler.handleError(code, instance);
            }

            // The callback receives the real success flag here, unlike in loadAlarms.
            if (callback != null) {
                callback.onResult(success);
            }
        });
    }

    public List<ReportItem> getAlarmItems() {
        return alarmItems;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportType() {
        return reportType;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkId() {
        return parkId;
    }

    /**
     * Builds a new list on each call and maps each cached device to a type-1 entry, with its id as
     * the code and its name as the label. The list is empty when nothing has been loaded.
     */
    public List<ReportItem> toAlarmItems() {
        List<ReportItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(serverAlarms)) {
            for (DeviceInfo item : serverAlarms) {
                items.add(new ReportItem(1, item.getDevId(), item.getDevName()));
            }
        }

        return items;
    }
    public List<ReportItem> getLevelItems() {
        return levelItems;
    }

    public List<DeviceInfo> getServerAlarms() {
        return serverAlarms;
    }

    /**
     * These setters replace the list objects themselves, and initFilters does not run again, so
     * the caller's list is used as given.
     */
    public void setLevelItems(List<ReportItem> levelItems) {
        this.levelItems = levelItems;
    }

    public void setAlarmItems(List<ReportItem> alarmItems) {
        this.alarmItems = alarmItems;
    }

    public void setServerAlarms(List<DeviceInfo> serverAlarms) {
        this.serverAlarms = serverAlarms;
    }
}
