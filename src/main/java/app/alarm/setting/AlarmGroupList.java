/*
 * Response that turns the alarmGroups array of a reply into AlarmGroup objects after the
 * BaseResponse fields are read. It hands callers a list that is created empty when none is held.
 */
package app.alarm.setting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

/**
 * 告警分组响应
 */
public class AlarmGroupList extends BaseResponse {


    private List<AlarmGroup> alarmGroups;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if(jsonObject == null){
            return;
        }
        alarmGroups = ApiModel.listFromJson(AlarmGroup.class, jsonObject.optJSONArray("alarmGroups"));
    }


    public void setAlarmGroups(List<AlarmGroup> alarmGroups) {
        this.alarmGroups = alarmGroups;
    }

    public List<AlarmGroup> getAlarmGroups() {
        // Creates and stores an empty list when the field is still null, so callers can iterate
        // without a null check, for example when fromJson got a null object.
        if(alarmGroups == null){
            setAlarmGroups(new ArrayList<AlarmGroup>());
        }
        return alarmGroups;
    }
}
