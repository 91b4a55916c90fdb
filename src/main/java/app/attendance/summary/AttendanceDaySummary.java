/*
 * Carries one attendance summary entry in both directions: parseJson fills nine fields from a
 * server object, and toJson writes the same nine keys onto the superclass output. Most values are
 * kept as strings; dayWeek is an Integer and averageWorkHour a Double, so these two need the
 * special handling noted below.
 */
package app.attendance.summary;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDaySummary extends ApiModel {

    private String dutyDay;
    /**
     * Declared as Integer, but parseJson stores optInt's result, which is 0 for a missing key, so
     * after a parse it is never null; only setDayWeek(null) makes toJson omit it.
     */
    private Integer dayWeek;
    private Double averageWorkHour;
    private String clockInTime;
    private String clockOutTime;
    /**
     * lateDay, lateTime, leaveEarlyDay and leaveEarlyTime are all kept as the server's text with
     * no numeric parsing, so a missing key yields optString's default text rather than null.
     */
    private String lateDay;
    private String lateTime;
    private String leaveEarlyDay;
    private String leaveEarlyTime;

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        // A null object skips all setters, leaving earlier values in place.
        if (jsonObj != null) {
            setDutyDay(jsonObj.optString("dutyDay"));
            setDayWeek(jsonObj.optInt("dayWeek"));
            setAverageWorkHour(jsonObj.optDouble("averageWorkHour"));
            setClockInTime(jsonObj.optString("clockInTime"));
            setLateDay(jsonObj.optString("lateDay"));
            setLateTime(jsonObj.optString("lateTime"));
            setLeaveEarlyDay(jsonObj.optString("leaveEarlyDay"));
            setClockOutTime(jsonObj.optString("clockOutTime"));
            setLeaveEarlyTime(jsonObj.optString("leaveEarlyTime"));
        }
    }

    @Override
    public JSONObject toJson() {
        // Starts from the superclass object, so the summary keys are added beside whatever it
        // already holds.
        JSONObject jsonObject = super.toJson();
        // All puts share one try block, so if one throws, the keys after it are not written. put
        // rejects NaN. A NaN averageWorkHour, which parseJson stores for a missing key, is therefore
        // passed as null and left out. Null fields are skipped by putOpt without
        // error.
        try {
            jsonObject.putOpt("dutyDay", getDutyDay());
            jsonObject.putOpt("dayWeek", getDayWeek());
            // The null check must come before isNaN, since calling isNaN on a null Double would
            // throw NullPointerException.
            jsonObject.putOpt("averageWorkHour", getAverageWorkHour() != null && !getAverageWorkHour().isNaN() ? getAverageWorkHour() : null);
            jsonObject.putOpt("clockInTime", getClockInTime());
            jsonObject.putOpt("lateDay", getLateDay());
            jsonObject.putOpt("lateTime", getLateTime());
            jsonObject.putOpt("leaveEarlyDay", getLeaveEarlyDay());
            jsonObject.putOpt("clockOutTime", getClockOutTime());
            jsonObject.putOpt("leaveEarlyTime", getLeaveEarlyTime());

        } catch (JSONException e) {
            // Errors are only printed; the caller still gets the partly filled object.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public void setDutyDay(String dutyDay) {
        this.dutyDay = dutyDay;
    }

    public void setLateDay(String lateDay) {
        this.lateDay = lateDay;
    }

    public void setLateTime(String lateTime) {
        this.lateTime = lateTime;
    }

    /**
     * 早退天数
     */
    public void setLeaveEarlyDay(String leaveEarlyDay) {
        this.leaveEarlyDay = leaveEarlyDay;
    }

    public void setLeaveEarlyTime(String leaveEarlyTime) {
        this.leaveEarlyTime = leaveEarlyTime;
    }

    public void setDayWeek(Integer dayWeek) {
        this.dayWeek = dayWeek;
    }

    public void setAverageWorkHour(Double averageWorkHour) {
        this.averageWorkHour = averageWorkHour;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public Double getAverageWorkHour() {
        return averageWorkHour;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public Integer getDayWeek() {
        return dayWeek;
    }

    public String getDutyDay() {
        return dutyDay;
    }

    public String getLateDay() {
        return lateDay;
    }

    public String getLateTime() {
        return lateTime;
    }

    public String getLeaveEarlyDay() {
        return leaveEarlyDay;
    }

    public String getLeaveEarlyTime() {
        return leaveEarlyTime;
    }
}
