/*
 * Models one alarm record as the server returns it. parse reads the response keys into fields, and
 * toJson writes the same keys back, so toString can turn an alarm into text and parse can rebuild
 * it. The alarmId serves as its identity, and alarms order by alarmTime, latest first, for sorted
 * lists.
 */
package app.alarm.query;

import app.net.model.ApiModel;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmInfo extends ApiModel implements Identifiable, Comparable<AlarmInfo> {

    private String alarmId;

    private String devId;

    private String devName;

    /**
     * Raw alarm type code, which isAiAlarm tests for the ALARM_AI substring; typeName holds
     * separate display text.
     */
    private String type;

    private String typeName;

    private String group;

    /**
     * 报警时间
     */
    private String alarmTime;

    /**
     * 清除时间
     */
    private String clearTime;

    /**
     * 报警状态
     */
    private int state;

    /**
     * 处置状态
     */
    private int checkState;
    /**
     * 确警状态
     */
    private int confirmState;

    /**
     * 报警级别
     */
    private String level;

    /**
     * 报警级别名称
     */
    private String levelName;

    /**
     * 附加信息
     */
    private String addition;

    /**
     * 报警图片
     */
    private String pic;

    /**
     * 确警描述
     */
    private String confirmDesc;

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getType() {
        return type;
    }

    public int getCheckState() {
        return checkState;
    }

    public String getClearTime() {
        return clearTime;
    }

    public String getConfirmDesc() {
        return confirmDesc;
    }

    public int getConfirmState() {
        return confirmState;
    }

    public boolean isAiAlarm() {

        // The emptiness check comes first, so contains is only reached with a non-empty type. A
        // type such as X_ALARM_AI counts, because the substring may appear anywhere.
        return !StringUtils.isEmpty(type) && type.contains("ALARM_AI");
    }

    @Override
    public void parse(JSONObject resp) {
        super.parse(resp);
        // super.parse runs before the null check, so the base class sees even a null response;
        // only this class's own fields are skipped then.
        if (resp == null)
            return;

        // A missing key doesn't leave a field null: optString yields an empty string and optInt
        // yields 0.
        setAlarmId(resp.optString("alarmId"));
        // Here and below, response keys differ from field names (alarmDevId to devId, alarmState
        // to state, alarmPic to pic). toJson uses the same keys, so the two stay symmetric.
        setDevId(resp.optString("alarmDevId"));
        setDevName(resp.optString("alarmDevName"));
        setType(resp.optString("alarmType"));
        setTypeName(resp.optString("alarmTypeName"));
        setGroup(resp.optString("alarmGroup"));
        setAlarmTime(resp.optString("alarmTime"));
        setClearTime(resp.optString("clearTime"));
        setState(resp.optInt("alarmState"));
        setCheckState(resp.optInt("checkState"));
        setConfirmState(resp.optInt("confirmState"));
        setLevel(resp.optString("alarmLevel"));
        setLevelName(resp.optString("alarmLevelName"));
        setAddition(resp.optString("addition"));
        setPic(resp.optString("alarmPic"));
        setConfirmDesc(resp.optString("confirmDesc"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject req = super.toJson();
        try {
            req.putOpt("alarmId", getAlarmId());
            req.putOpt("alarmDevId", getDevId());
            req.putOpt("alarmDevName", getDevName());
            req.putOpt("alarmType", getType());
            req.putOpt("alarmTypeName", getTypeName());
            req.putOpt("alarmGroup", getGroup());
            req.putOpt("alarmTime", getAlarmTime());
            req.putOpt("clearTime", getClearTime());
            // The three int states are always written. A String field left null is omitted, while
            // one filled by parse is written even when it is empty.
            req.putOpt("alarmState", getState());
            req.putOpt("checkState", getCheckState());
            req.putOpt("confirmState", getConfirmState());
            req.putOpt("alarmLevel", getLevel());
            req.putOpt("alarmLevelName", getLevelName());
            req.putOpt("addition", getAddition());
            req.putOpt("alarmPic", getPic());
            req.putOpt("confirmDesc", getConfirmDesc());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return req;
    }

    /**
     * setters
     */

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Identity through Identifiable is the alarmId alone, so two records with the same alarmId
     * share an id even if their other fields differ.
     */
    @Override
    public String getId() {
        return alarmId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClearTime(String clearTime) {
        this.clearTime = clearTime;
    }

    public void setConfirmDesc(String confirmDesc) {
        this.confirmDesc = confirmDesc;
    }


    public String getAddition() {
        return addition;
    }

    /**
     * getters
     */


    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    public String getGroup() {
        return group;
    }

    public String getAlarmId() {
        return alarmId;
    }


    public String getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPic() {
        return pic;
    }

    public int getState() {
        return state;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setConfirmState(int confirmState) {
        this.confirmState = confirmState;
    }

    // Newest alarm time first
    @Override
    public int compareTo(AlarmInfo o) {

        // The arguments are reversed (other against this), which gives descending order. With this
        // at "09:00" and the other at "10:05", "10:05".compareTo("09:00") is positive, so this
        // sorts after. The comparison is character by character, so it matches time order only
        // when every alarmTime shares one fixed-width format; String.valueOf turns a null time
        // into the text "null" instead of throwing.
        return String.valueOf(o.alarmTime).compareTo(String.valueOf(alarmTime));
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /**
     * The JSON of toJson: screens hand an alarm on as this text (alarm_info) and the receiver
     * parses it back.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}
