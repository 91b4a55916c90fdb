/*
 * Loads a camera's recorded clips for a time range from the cloud API and keeps them as a list of
 * second-based segments sorted by start time. queryRecords sends the request with this object as
 * the callback. onResult then replaces the stored list and hands the raw response to the
 * ResultCallback, tagged QUERY_TYPE_RECORD, on success and failure alike. segmentAt,
 * nextSegmentAfter and getSegments all read that stored list, so they see the last successful
 * query's clips until clearSegments or the next success.
 */
package com.belvilor.smartpark.ui.module.record;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;
import api.ApiCallback;
import api.CloudApiClient;
import app.platform.module.api.record.EventQuery;
import app.platform.module.api.record.RecordItem;
import app.platform.module.api.record.RecordListResponse;

import com.belvilor.smartpark.DisplayConstants;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.ResultCallback;
import com.belvilor.smartpark.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 录像时间轴加载器
 *
 */

public class RecordSegmentLoader implements ApiCallback<RecordListResponse> {
    // 条带颜色
    private static final int SEGMENT_COLOR = 0xFF8FB43A;

    public static final int QUERY_TYPE_RECORD = 1;     // 查询录像类型

    //加载录像时间轴回调
    private ResultCallback callback;

    // 设备ID
    private String cameraId;

    /**
     * Kept in ascending begin order because each successful response is cleared, sorted and
     * appended in one pass; segmentAt and clipSegments rely on that order to stop early.
     */
    private List<TimeSegment> segments;

    RecordSegmentLoader(String cameraId, ResultCallback callback) {
        this.callback = callback;
        this.cameraId = cameraId;

        this.segments = new ArrayList<>();
    }

    public void release() {

    }

    public List<TimeSegment> getSegments(long beginSec, long endSec) {
        return TimeSegment.clipSegments(beginSec, endSec, segments, SEGMENT_COLOR);
    }

    // 查找历史索引片段
    public TimeSegment segmentAt(long sec) {
        for (TimeSegment seg : segments) {
            // The scan stops at the first clip starting after sec, since every later clip starts
            // later still. A hit returns a new segment cut to begin at sec: a 10:00:00–10:05:00
            // clip queried at 10:02:00 gives 10:02:00–10:05:00 with the same record as data.
            if (seg.beginSec > sec) {
                return null;
            }
            if (seg.contains(sec)) {
                TimeSegment result = new TimeSegment();
                result.beginSec = sec;
                result.endSec = seg.endSec;
                result.data = seg.data;
                return result;
            }
        }

        return null;
    }

    // 查询指定段录像文件列表
    public void queryRecords(String startTime, String endTime, String currentCameraId) {
        Logger.log(new String[]{"alden", " start : " + currentCameraId});

        EventQuery param = new EventQuery();
        param.setBeginTime(startTime);
        param.setEndTime(endTime);
        param.setFrom(UserSession.recordOrigin);
        // 表示全部
        param.setEventList(Collections.singletonList("ALL"));

        // This instance is the callback, so the result arrives in onResult. The constructor's
        // cameraId is used here; From is the record source chosen on the playback screen.
        CloudApiClient.getInstance().getRecordList(cameraId, param, QUERY_TYPE_RECORD,
                DisplayConstants.TIMEOUT_MILLIS, this);
    }

    /**
     * Returns a copy of the first clip that starts strictly after sec, sharing its record data, or
     * null when no clip does.
     */
    public TimeSegment nextSegmentAfter(long sec) {
        for (TimeSegment seg : segments) {
            if (seg.beginSec > sec) {
                TimeSegment result = new TimeSegment();
                result.beginSec = seg.beginSec;
                result.endSec = seg.endSec;
                result.data = seg.data;

                return result;
            }
        }

        return null;
    }

    public void clearSegments() {
        segments.clear();
    }

    @Override
    public void onResult(boolean success, int what, RecordListResponse response) {
        // A failure leaves the previous segments in place; a success clears them first, so a page
        // total of zero yields an empty list.
        if (success) {
            clearSegments();

            if (response.getPageInfo().getTotal() > 0) {
                addSegments(response.getRecordList());
            }
            callback.onResult(QUERY_TYPE_RECORD, response);
        } else {
            callback.onResult(QUERY_TYPE_RECORD, response);
        }
    }

    private void addSegments(List<RecordItem> list) {
        if (null == list) {
            return;
        }

        // Sorting the response's own list by its begin-time strings puts the segments in the order
        // the lookups expect.
        Collections.sort(list, new Comparator<RecordItem>() {
            @Override
            public int compare(RecordItem o1, RecordItem o2) {
                return StringUtils.compare(o1.getBeginTime(), o2.getBeginTime());
            }
        });

        // 处理数据
        for (RecordItem record : list) {
            // Records without an id are skipped and never appear on the time line.
            if (StringUtils.isEmpty(record.getId())) {
                continue;
            }
            TimeSegment sg = new TimeSegment();

            // 秒
            sg.beginSec = DateUtils.parseMillis(record.getBeginTime()) / 1000;
            sg.endSec = DateUtils.parseMillis(record.getEndTime()) / 1000;
            sg.data = record;

            segments.add(sg);
        }
    }
}
