/*
 * Search criteria for alarm rules: a group, a level and an enable flag, each a string, written to
 * JSON on top of the ApiModel base fields. This class adds no fromJson, so reading from JSON goes
 * through the base class alone.
 */
package app.alarm.setting;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;

public class AlarmRule extends ApiModel {
    private String alarmGroup;

    private String alarmLevel;

    private String enable;

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // Each value goes through putOpt, so a criterion left null is left out of the request
            // JSON instead of being sent as an empty value.
            jsonObject.putOpt("alarmGroup",getAlarmGroup());
            jsonObject.putOpt("alarmLevel",getAlarmLevel());
            jsonObject.putOpt("enable",getEnable());
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getAlarmGroup() {
        return alarmGroup;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public String getEnable() {
        return enable;
    }

    public void setAlarmGroup(String alarmGroup) {
        this.alarmGroup = alarmGroup;
    }
}
