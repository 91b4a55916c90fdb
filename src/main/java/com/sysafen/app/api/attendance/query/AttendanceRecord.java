/*
 * Parses an attendance record from a response object. After the base response reads its own part,
 * parseJson copies ten keys into fields: clock-in, clock-out, work and close times, error times,
 * statuses and file URLs. The class only reads; it has no toJson, and the getters return the
 * stored values unchanged.
 */
package com.sysafen.app.api.attendance.query;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class AttendanceRecord extends BaseResponse {

    /**
     * 工作时间
     */
    private String workTime;

    /**
     * 上班时间
     */
    private String clockInTime;

    /**
     * 上班状态
     */
    private int clockInStatus;

    /**
     * Read from the "inErrorTime" key as text; like the other strings, a missing key gives
     * optString's default, not null.
     */
    private String inErrorTime;

    /**
     * 上班打卡文件Url
     */
    private String clockInFileUrl;

    /**
     * 下班时间
     */
    private String clockOutTime;

    /**
     * 下班状态
     */
    private int clockOutStatus;

    /**
     * Read from "outErrorTime"; it mirrors inErrorTime for the clock-out side.
     */
    private String outErrorTime;

    /**
     * 下班打卡文件Url
     */
    private String clockOutFileUrl;

    /**
     * 收工时间
     */
    private String closeTime;

    public String getInErrorTime() {
        return inErrorTime;
    }

    public String getClockInFileUrl() {
        return clockInFileUrl;
    }

    public String getOutErrorTime() {
        return outErrorTime;
    }

    public String getClockOutFileUrl() {
        return clockOutFileUrl;
    }

    public String getWorkTime() {
        return workTime;
    }

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        // A null object skips every setter, so the record keeps Java defaults: null strings and 0
        // statuses.
        if (jsonObj != null) {
            setWorkTime(jsonObj.optString("workTime"));
            setClockInTime(jsonObj.optString("clockInTime"));
            // Both statuses are plain ints from optInt, so an absent status reads as 0 and can't
            // be told apart from a status sent as 0.
            setClockInStatus(jsonObj.optInt("clockInStatus"));
            setInErrorTime(jsonObj.optString("inErrorTime"));
            setClockInFileUrl(jsonObj.optString("clockInFileUrl"));

            // closeTime is read before the clock-out keys; the order doesn't matter, since each
            // setter writes only its own field.
            setCloseTime(jsonObj.optString("closeTime"));
            setClockOutTime(jsonObj.optString("clockOutTime"));
            setClockOutStatus(jsonObj.optInt("clockOutStatus"));
            setOutErrorTime(jsonObj.optString("outErrorTime"));
            setClockOutFileUrl(jsonObj.optString("clockOutFileUrl"));

        }
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setClockInStatus(int clockInStatus) {
        this.clockInStatus = clockInStatus;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public void setClockOutStatus(int clockOutStatus) {
        this.clockOutStatus = clockOutStatus;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setInErrorTime(String inErrorTime) {
        this.inErrorTime = inErrorTime;
    }

    public void setClockInFileUrl(String clockInFileUrl) {
        this.clockInFileUrl = clockInFileUrl;
    }

    public void setOutErrorTime(String outErrorTime) {
        this.outErrorTime = outErrorTime;
    }

    public void setClockOutFileUrl(String clockOutFileUrl) {
        this.clockOutFileUrl = clockOutFileUrl;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public int getClockInStatus() {
        return clockInStatus;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public int getClockOutStatus() {
        return clockOutStatus;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public String getCloseTime() {
        return closeTime;
    }
}
