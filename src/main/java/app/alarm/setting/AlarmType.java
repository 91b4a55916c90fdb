/*
 * Describes one alarm type from the server: its type code, names in two languages, group, level,
 * and three string flags for query, linkage and enable. fromJson and toJson map the same eight
 * keys. selected is local state that neither method reads or writes, so it does not survive a
 * round trip through JSON and is false on each new object.
 */
package app.alarm.setting;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;

public class AlarmType extends ApiModel {
    //告警分类
    private String alarmType;
    //告警名称
    private String alarmName;
    //英文名称
    private String alarmEnName;
    //告警分组
    private String alarmGroup;
    //告警级别
    private String alarmLevel;
    //是否可查询
    private String canQuery;
    //是否可联动
    private String canLinkage;
    //是否启用
    private String enable;
    //其他

    private boolean selected;

    /**
     * json to bean
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        // The base fields are read first; a null object then stops here and leaves this type's
        // fields as they were.
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // Each flag is read with optString, so it stays as the text that was sent and an absent
        // key becomes an empty string; code that checks a flag has to compare strings.
        setAlarmType(jsonObject.optString("alarmType"));
        setAlarmName(jsonObject.optString("alarmName"));
        setAlarmEnName(jsonObject.optString("alarmEnName"));
        setAlarmGroup(jsonObject.optString("alarmGroup"));
        setAlarmLevel(jsonObject.optString("alarmLevel"));
        setCanQuery(jsonObject.optString("canQuery"));
        setCanLinkage(jsonObject.optString("canLinkage"));
        setEnable(jsonObject.optString("enable"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // After fromJson every field holds at least an empty string, so all eight keys are
            // written; fields still null on a hand-built object are skipped by putOpt.
            jsonObject.putOpt("alarmType", getAlarmType());
            jsonObject.putOpt("alarmName", getAlarmName());
            jsonObject.putOpt("alarmEnName", getAlarmEnName());
            jsonObject.putOpt("alarmGroup", getAlarmGroup());
            jsonObject.putOpt("alarmLevel", getAlarmLevel());
            jsonObject.putOpt("canQuery", getCanQuery());
            jsonObject.putOpt("canLinkage", getCanLinkage());
            jsonObject.putOpt("enable", getEnable());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setAlarmEnName(String alarmEnName) {
        this.alarmEnName = alarmEnName;
    }

    public void setAlarmGroup(String alarmGroup) {
        this.alarmGroup = alarmGroup;
    }

    public void setAlarmLevel(String alarmLevel) {
        this.alarmLevel = alarmLevel;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setCanLinkage(String canLinkage) {
        this.canLinkage = canLinkage;
    }

    public void setCanQuery(String canQuery) {
        this.canQuery = canQuery;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getAlarmEnName() {
        return alarmEnName;
    }

    public String getAlarmGroup() {
        return alarmGroup;
    }

    public String getAlarmLevel() {
        return alarmLevel;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getCanLinkage() {
        return canLinkage;
    }

    public String getCanQuery() {
        return canQuery;
    }

    public String getEnable() {
        return enable;
    }

    /**
     * selected is not part of fromJson or toJson, so it keeps only the value set locally and is
     * lost when the object is rebuilt from JSON.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
}
