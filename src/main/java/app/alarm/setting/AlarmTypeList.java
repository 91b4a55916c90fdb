/*
 * Response that reads the alarmTypeList array into AlarmType objects after the base response
 * fields, and gives callers an empty list in place of null.
 */
package app.alarm.setting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

public class AlarmTypeList extends BaseResponse {
    private List<AlarmType> alarmTypeList;


    /**
     * json to bean
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if(jsonObject == null){
            return;
        }
        // optJSONArray gives null when the key is missing or is not an array; getAlarmTypeList
        // covers a null result from listFromJson.
        alarmTypeList = ApiModel.listFromJson(AlarmType.class, jsonObject.optJSONArray("alarmTypeList"));
    }


    public void setAlarmTypeList(List<AlarmType> alarmTypeList) {
        this.alarmTypeList = alarmTypeList;
    }

    public List<AlarmType> getAlarmTypeList() {
        if(alarmTypeList == null){
            setAlarmTypeList(new ArrayList<AlarmType>());
        }
        return alarmTypeList;
    }
}
