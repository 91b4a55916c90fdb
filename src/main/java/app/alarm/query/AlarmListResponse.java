/*
 * Reads a page of alarm query results: page metadata from the pageInfo object, and records from
 * the alarmList array, each parsed into an AlarmInfo.
 */
package app.alarm.query;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.api.model.PageInfo;

import java.util.List;

import org.json.JSONObject;

public class AlarmListResponse extends BaseResponse {
    /**
     * Created up front so parse can fill it in place, and so getPageInfo returns an object before
     * any parse unless setPageInfo replaced it.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * Stays null until parse sees a non-null response.
     */
    private List<AlarmInfo> alarms;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        if (obj == null)
            return;
        this.pageInfo.parse(obj.optJSONObject("pageInfo"));
        this.alarms = ApiModel.parseList(AlarmInfo.class, obj.optJSONArray("alarmList"));
    }

    public void setAlarms(List<AlarmInfo> alarms) {
        this.alarms = alarms;
    }



    public List<AlarmInfo> getAlarms() {
        return alarms;
    }


    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
