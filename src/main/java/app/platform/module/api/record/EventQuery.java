/*
 * Search criteria for recorded video (the source, a begin and end time and a list of event types),
 * serialized as one JSON object. RecordListRequest places it under "searchInfo".
 */
package app.platform.module.api.record;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

/**
 * 回放查询信息
 */

public class EventQuery extends ApiModel {
    /**
     * Intended values for the from field; setFrom accepts any string and does not check it against
     * these.
     */
    public static final String SOURCE_DEVICE = "DEVICE";
    public static final String SOURCE_PLATFORM = "PLATFORM";

    private String from;//	录像源 DEVICE PLATFORM（平台）

    private String beginTime;//	录像开始时间
    private String endTime;//	录像结束时间
    private List<String> eventList;//	录像事件 list

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // Each string field that is still null is omitted by putOpt.
            jsonObject.putOpt("from", getFrom());
            jsonObject.putOpt("beginTime", getBeginTime());
            jsonObject.putOpt("endTime", getEndTime());
            // ApiModel.toJsonArray converts the event list, using the name "event"; that method
            // decides the layout of each element.
            jsonObject.putOpt("eventList", ApiModel.toJsonArray("event", getEventList()));
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return jsonObject;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getEventList() {
        return eventList;
    }

    public String getFrom() {
        return from;
    }

    public void setEventList(List<String> eventList) {
        this.eventList = eventList;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
