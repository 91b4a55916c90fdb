/*
 * Parses a paged alarm list reply. The page data goes into the PageInfo made by the constructor,
 * the array is parsed into Alarm objects, and alarms whose type is empty are removed before
 * callers see the list.
 */
package app.alarm;

import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.api.model.PageInfo;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.net.model.ApiModel;
import org.json.JSONObject;

public class AlarmListResponse extends BaseResponse {
    private PageInfo pageInfo;
    private List<Alarm> alarmList;

    public AlarmListResponse(){
        // Created up front because fromJson calls pageInfo.fromJson with no null check.
        this.pageInfo=new PageInfo();
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        pageInfo.fromJson(json.optJSONObject("pageInfo"));
        alarmList=ApiModel.parseList(Alarm.class, json.optJSONArray("alarmList"));
        if(this.alarmList!=null&&!this.alarmList.isEmpty()){
            // drop alarms that carry no type
            Iterator<Alarm> iterator = this.alarmList.iterator();
            // Removing through the iterator avoids a ConcurrentModificationException;
            // Alarm.fromJson turns a missing type into "", which is what this catches.
            while (iterator.hasNext()) {
                if (StringUtils.isEmpty(iterator.next().getAlarmType())) {
                    iterator.remove();
                }
            }
        }
    }

    public void setAlarmList(List<Alarm> alarmList) {
        this.alarmList = alarmList;
    }

    public List<Alarm> getAlarmList() {
        // The empty list is stored, so items a caller adds to it are kept.
        if (alarmList == null) {
            alarmList = new ArrayList<>();
        }
        return alarmList;
    }

    public PageInfo getPageInfo(){
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo){
        this.pageInfo = pageInfo;
    }
}
