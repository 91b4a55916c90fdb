/*
 * Runs an alarm-list query over a sequence of time ranges. startQuery stores the query and the
 * ranges, then requests page 1 of the first range. Each queryNextRange call moves the head range's
 * "start" and "end" into the query before requesting page 1. Requests go out only after
 * setListener has set a callback.
 */
package com.belvilor.smartpark.alarm;

import sdk.cloud.common.log.Logger;
import api.ApiCallback;
import api.CloudApiClient;
import sdk.cloud.api.model.PageInfo;
import app.alarm.query.AlarmListResponse;
import app.alarm.query.AlarmSearchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlarmPresenter {

    /**
     * 请求监听器
     */
    private ApiCallback<AlarmListResponse> listener;

    /**
     * Consumed from index 0; each map supplies "start" and "end" strings.
     */
    private List<Map<String, String>> alarmTimes;

    private AlarmSearchInfo alarmQuery;

    public void setListener(ApiCallback<AlarmListResponse> listener) {
        this.listener = listener;
    }

    public List<Map<String, String>> getAlarmTimes() {
        // A fresh empty list is returned while no query has started.
        return alarmTimes == null ? new ArrayList<>() : alarmTimes;
    }

    public void startQuery(AlarmSearchInfo query, int pageCount, List<Map<String, String>> times) {
        alarmTimes = times;
        alarmQuery = query;
        Logger.debug("quinn"," alarm time : " + times);
        queryNextRange(pageCount);
    }

    public void queryNextRange(int pageCount) {

        // 获取下一个时间区间的数据
        if (alarmTimes != null && alarmTimes.size() > 0) {
            alarmQuery.setBeginTime(alarmTimes.get(0).get("start"));
            alarmQuery.setEndTime(alarmTimes.get(0).get("end"));
            alarmTimes.remove(0);
        }
        queryPage(1, pageCount);
    }

    /**
     * 查询某一页的告警列表
     */
    public void queryPage(int page, int pageCount) {

        PageInfo pageInfo = new PageInfo(page, pageCount);
        sendRequest(pageInfo);
    }

    public void sendRequest(PageInfo pageInfo) {

        // Without a listener the request is skipped entirely.
        if (listener != null) {
            CloudApiClient.getInstance().listAlarms(pageInfo, getAlarmQuery(), listener);
        }
    }

    public AlarmSearchInfo getAlarmQuery() {
        return alarmQuery == null ? new AlarmSearchInfo() : alarmQuery;
    }
}
