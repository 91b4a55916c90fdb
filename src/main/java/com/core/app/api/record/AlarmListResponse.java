/*
 * Paged list response that reads pageInfo into the PageInfo it already holds and reads the
 * alarmList array into AlarmRecord objects, after the base response fields. Both fields start
 * non-null, and the list getter creates an empty list again if a caller set null.
 */
package com.core.app.api.record;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sdk.cloud.api.model.PageInfo;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

public class AlarmListResponse extends BaseResponse {

    //分页对象
    private PageInfo pageInfo = new PageInfo();

    private List<AlarmRecord> alarmList = new ArrayList<>();

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if(jsonObject == null){
            return;
        }
        // fromJson fills the PageInfo already held instead of replacing it, so a PageInfo passed
        // earlier to setPageInfo receives the page data.
        pageInfo.fromJson(jsonObject.optJSONObject("pageInfo"));
        // Only a key with content replaces the list; an absent key is read as an empty string, and
        // the previous list stays.
        if (!StringUtils.isEmpty(jsonObject.optString("alarmList"))) {
            setAlarmList(ApiModel.listFromJson(AlarmRecord.class, jsonObject.optJSONArray("alarmList")));
        }
    }


    public void setAlarmList(List<AlarmRecord> alarmList) {
        this.alarmList = alarmList;
    }

    public List<AlarmRecord> getAlarmList() {
        if (alarmList == null) {
            setAlarmList(new ArrayList<AlarmRecord>());
        }
        return alarmList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
