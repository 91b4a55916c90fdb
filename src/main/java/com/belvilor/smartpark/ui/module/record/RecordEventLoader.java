/*
 * Loads a camera's alarms for a time range from the cloud API and keeps them as TimeSegment
 * stripes sorted by start second, each carrying its AlarmInfo in data. queryEvents sends the
 * request with this object as the callback, and onResult rebuilds the list and then notifies the
 * ResultCallback with QUERY_TYPE_EVENT. The timeline reads the list through getSegments,
 * alignEventTime, getEventType and getEventTitle. release cancels the last request by its id.
 */
package com.belvilor.smartpark.ui.module.record;

import api.ApiCallback;
import api.CloudApiClient;
import app.alarm.AlarmTypes;
import app.alarm.query.AlarmInfo;
import app.alarm.query.AlarmListResponse;
import app.alarm.query.AlarmSearchInfo;
import app.camera.Device;
import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.base.ResultCallback;
import com.belvilor.smartpark.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 时间轴告警事件加载器：查询设备在时间段内的告警，作为事件片段
 */
public class RecordEventLoader implements ApiCallback<AlarmListResponse> {
    // 条带颜色
    private static final int EVENT_COLOR = 0xFFE5533D;

    /**
     * Passed as the first argument of ResultCallback.onResult so the receiver can tell this
     * query's answer from others.
     */
    public static final int QUERY_TYPE_EVENT = 2;     // 查询事件类型

    // 遮挡告警
    private static final int EVENT_OCCLUSION = 0x10;

    // 移动侦测告警
    private static final int EVENT_DETECTION = 0x1;

    private ResultCallback callback;

    private String cameraId;

    /**
     * Id returned by listAlarmsEx for the latest query; release cancels only that request.
     */
    private String requestId;

    /**
     * 按开始时间排序的事件片段，data为AlarmInfo
     */
    private List<TimeSegment> events = new ArrayList<>();

    RecordEventLoader(String cameraId, ResultCallback callback) {
        this.cameraId = cameraId;
        this.callback = callback;
    }

    public void queryEvents(String startTime, String endTime) {
        Device device = new Device();
        device.setDevId(cameraId);
        List<Device> devices = new ArrayList<>();
        devices.add(device);

        AlarmSearchInfo condition = new AlarmSearchInfo();
        condition.setBeginTime(startTime);
        condition.setEndTime(endTime);
        condition.setDevList(devices);

        // The query covers the single device in cameraId, and a second call overwrites requestId.
        requestId = CloudApiClient.getInstance().listAlarmsEx(condition, this);
    }

    @Override
    public void onResult(boolean success, int code, AlarmListResponse response) {
        // On failure the previous events stay in place, and the callback below still runs with the
        // response as received.
        if (success) {
            events.clear();
            if (null != response.getAlarms()) {
                for (AlarmInfo alarm : response.getAlarms()) {
                    TimeSegment seg = new TimeSegment();
                    // Millisecond times become whole seconds by integer division, so 5,999 ms
                    // gives 5 s.
                    seg.beginSec = DateUtils.parseMillis(alarm.getAlarmTime()) / 1000;
                    // 未清除的告警只占一个时刻
                    seg.endSec = Math.max(seg.beginSec, DateUtils.parseMillis(alarm.getClearTime()) / 1000);
                    seg.color = EVENT_COLOR;
                    seg.data = alarm;
                    events.add(seg);
                }
            }
            // alignEventTime relies on this ascending order of begin seconds to stop at the first
            // later event.
            Collections.sort(events, new Comparator<TimeSegment>() {
                @Override
                public int compare(TimeSegment o1, TimeSegment o2) {
                    return Long.compare(o1.beginSec, o2.beginSec);
                }
            });
        }
        callback.onResult(QUERY_TYPE_EVENT, response);
    }

    public List<TimeSegment> getSegments(long beginSec, long endSec) {
        return TimeSegment.clipSegments(beginSec, endSec, events, EVENT_COLOR);
    }

    public boolean hasEvents() {
        return !events.isEmpty();
    }

    /**
     * 下一个（next为true）或上一个事件的开始时间，没有时返回0
     */
    public long alignEventTime(long sec, boolean next) {
        // On the sorted list, next returns the first begin strictly after sec. Previous keeps
        // overwriting, so it ends at the last begin strictly before sec. With begins 100, 200 and
        // 300 and sec 200, next gives 300 and previous gives 100. With sec 300, next gives 0.
        long result = 0;
        for (TimeSegment seg : events) {
            if (next && seg.beginSec > sec) {
                return seg.beginSec;
            }
            if (!next && seg.beginSec < sec) {
                result = seg.beginSec;
            }
        }
        return result;
    }

    /**
     * 该时刻的事件类型位：0x10遮挡，0x1移动侦测
     */
    public int getEventType(long sec) {
        int type = 0;
        // The bits of every event covering sec are ORed together, so an occlusion overlapping a
        // motion alarm gives 0x11. Other alarm types add nothing.
        for (TimeSegment seg : events) {
            if (seg.contains(sec)) {
                String alarmType = ((AlarmInfo) seg.data).getType();
                if (StringUtils.isEqual(alarmType, AlarmTypes.ALARM_SHIELD)) {
                    type |= EVENT_OCCLUSION;
                } else if (StringUtils.isEqual(alarmType, AlarmTypes.ALARM_TYPE_MOVE_DECTION)) {
                    type |= EVENT_DETECTION;
                }
            }
        }
        return type;
    }

    /**
     * 该时刻的告警类型，没有事件时为null
     */
    public String getEventTitle(long sec) {
        // When events overlap, the one that begins earliest wins.
        for (TimeSegment seg : events) {
            if (seg.contains(sec)) {
                return ((AlarmInfo) seg.data).getType();
            }
        }
        return null;
    }

    public void release() {
        CloudApiClient.getInstance().cancelRequest(requestId);
    }
}
