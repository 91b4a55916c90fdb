/*
 * Authenticated query for alarms by status and level, with paging. setPageNum and setPageSize set
 * the page fields one at a time and create the PageInfo on first use. toJson nests the PageInfo
 * under pageInfo next to the two integer filters.
 */
package com.core.app.api.record;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.AuthenticatedRequest;
import sdk.cloud.api.model.PageInfo;

public class AlarmQueryRequest extends AuthenticatedRequest {

    private PageInfo pageInfo;
    private int status; //告警状态
    private int alarmLevel; //告警等级


    public AlarmQueryRequest(String clientNonce) {
        super(clientNonce);
    }

    /** Fills the page info (made when none is set yet); setPageInfo puts another in its place. */
    public void setPageNum(int pageNum) {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        pageInfo.setPageNum(pageNum);
    }

    /**
     * Uses the same lazy creation as setPageNum, so either one may be called first and both write
     * into the same PageInfo.
     */
    public void setPageSize(int pageSize) {
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        pageInfo.setPageSize(pageSize);
    }

    /**
     * Replaces the whole page object, so a page number or size set on the old one is not carried
     * over.
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("pageInfo",getPageInfo().toJson());
            // status and alarmLevel are ints, so both keys are always sent, with the value 0 when
            // they were never set.
            jsonObject.putOpt("status",getStatus());
            jsonObject.putOpt("alarmLevel",getAlarmLevel());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }


    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getStatus() {
        return status;
    }
}
