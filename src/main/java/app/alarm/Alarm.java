/*
 * Holds one alarm record that is read from and written back to JSON through the ApiModel
 * fromJson/toJson pair. Its identity comes from alarmId, and its natural order is by alarmTime,
 * newest first. fromJson fills the fields from server keys and toJson writes them back under the
 * same keys, so a record survives a round trip; the one change in form is that the confirmed flag
 * travels as the integer confirmState, 1 or 0. isAiAlarm sorts records by their type text.
 */
package app.alarm;

import app.net.model.ApiModel;
import sdk.cloud.common.log.Logger;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Alarm extends ApiModel implements Identifiable, Comparable<Alarm> {
    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;

    private String alarmId;
    private String alarmDevId;
    private String alarmType;
    private String alarmTime;
    private String clearTime;
    private String alarmState;
    private boolean confirmed;
    private String addition;
    private int alarmLevel;
    private String alarmLevelName;

    private String alarmPic;
    private int checkState;

    public String getClearTime() {
        return clearTime;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * True only when alarmType contains the text ALARM_AI somewhere, as each ALARM_AI_ constant in
     * AlarmTypes does; a null or empty type gives false.
     */
    public boolean isAiAlarm() {
        if (!StringUtils.isEmpty(alarmType)) {
            return alarmType.contains("ALARM_AI");
        }
        return false;
    }

    @Override
    public void fromJson(JSONObject json) {
        // The superclass parses first even when json is null; only the fields below are skipped in
        // that case.
        super.fromJson(json);
        if (json == null) {
            return;
        }
        // optString yields an empty string, not null, for a missing key, so these fields are never
        // null after parsing.
        setAlarmId(json.optString("alarmId"));
        setAlarmDevId(json.optString("alarmDevId"));
        setAlarmType(json.optString("alarmType"));
        setAlarmTime(json.optString("alarmTime"));
        setClearTime(json.optString("clearTime"));
        setAlarmState(json.optString("alarmState"));
        // Only confirmState 1 counts as confirmed; 0, any other number or a missing key (optInt
        // gives 0) means unconfirmed.
        setConfirmed(json.optInt("confirmState") == 1);
        setAddition(json.optString("addition"));
        setAlarmLevel(json.optInt("alarmLevel"));
        setAlarmLevelName(json.optString("alarmLevelName"));
        setCheckState(json.optInt("checkState"));
        setAlarmPic(json.optString("alarmPic"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("alarmId", getAlarmId());
            json.putOpt("alarmDevId", getAlarmDevId());
            // Unlike the lines around it this uses put, which in org.json removes the key when the
            // value is null; putOpt elsewhere just skips null fields.
            json.put("alarmType", getAlarmType());
            json.putOpt("alarmTime", getAlarmTime());
            json.putOpt("clearTime", getClearTime());
            json.putOpt("alarmState", getAlarmState());
            json.putOpt("addition", getAddition());
            // alarmLevel is autoboxed, so putOpt always writes it, 0 included.
            json.putOpt("alarmLevel", getAlarmLevel());
            json.put("confirmState", isConfirmed() ? 1 : 0);
            json.putOpt("alarmLevelName", getAlarmLevelName());
            json.put("checkState", getCheckState());
            json.putOpt("alarmPic", getAlarmPic());
        } catch (JSONException e) {
            // A failure is only logged, and the object built so far is still returned.
            Logger.error(e);
        }

        return json;
    }

    public void setAlarmDevId(String alarmDevId) {
        this.alarmDevId = alarmDevId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setClearTime(String clearTime) {
        this.clearTime = clearTime;
    }

    public void setAlarmState(String alarmState) {
        this.alarmState = alarmState;
    }

    public void setAlarmLevelName(String alarmLevelName) {
        this.alarmLevelName = alarmLevelName;
    }

    public void setAlarmPic(String alarm_pic) {
        this.alarmPic = alarm_pic;
    }

    @Override
    public String getId() {
        return alarmId;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    public String getAddition() {
        return addition;
    }

    public String getAlarmDevId() {
        return alarmDevId;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public String getAlarmLevelName() {
        return alarmLevelName;
    }

    public String getAlarmPic() {
        return alarmPic;
    }

    public String getAlarmState() {
        return alarmState;
    }

    public String getAlarmTime() {
        // Returns "" instead of null so callers can format or compare the time without a null
        // check.
        if (alarmTime == null) {
            return "";
        }
        return alarmTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }


    @Override
    public int compareTo(Alarm alarm) {
        // The operands are swapped so a later time sorts first: with this at "09" and the other at
        // "10", "10".compareTo("09") is positive and this alarm goes after the other. This is
        // plain string order, so it follows time order only for fixed-width strings; a null time
        // compares as the text "null".
        return String.valueOf(alarm.alarmTime).compareTo(String.valueOf(this.alarmTime));
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setAlarmLevel(int alarmLevel) {
        this.alarmLevel = alarmLevel;
    }
}
