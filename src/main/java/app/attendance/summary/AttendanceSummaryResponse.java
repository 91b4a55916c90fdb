/*
 * Reads an attendance summary response made of six arrays. After the base response handles its own
 * fields, ApiModel.parseList turns each array into a list of AttendanceDaySummary entries. Every
 * list starts empty, so getters return a list even before parsing. A parse with a non-null object
 * replaces all six lists, each from the key of the same name.
 */
package app.attendance.summary;

import sdk.cloud.net.http.BaseResponse;

import sdk.cloud.common.log.Logger;

import app.net.model.ApiModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AttendanceSummaryResponse extends BaseResponse {

    /**
     * 日期汇总
     */
    private List<AttendanceDaySummary> dutyDays = new ArrayList<>();

    /**
     * 日平均汇总
     */
    private List<AttendanceDaySummary> averageWorkHours = new ArrayList<>();

    /**
     * 迟到总计汇总
     */
    private List<AttendanceDaySummary> lateTotal = new ArrayList<>();

    /**
     * 早退总计汇总
     */
    private List<AttendanceDaySummary> leaveEarlyTotal = new ArrayList<>();

    /**
     * Filled from the "goAbsenceTotal" array, with the same entry type as the other five lists.
     */
    private List<AttendanceDaySummary> goAbsenceTotal = new ArrayList<>();


    /**
     * 缺卡总计汇总
     */
    private List<AttendanceDaySummary> offAbsenceTotal = new ArrayList<>();

    public List<AttendanceDaySummary> getOffAbsenceTotal() {
        return offAbsenceTotal;
    }

    @Override
    public void parseJson(JSONObject jsonObj) {
        super.parseJson(jsonObj);
        if (jsonObj != null) {
            // The six assignments are independent. optJSONArray returns null when a key is absent
            // or not an array, and that null is what parseList receives.
            dutyDays = ApiModel.parseList(AttendanceDaySummary.class, jsonObj.optJSONArray("dutyDays"));
            averageWorkHours = ApiModel.parseList(AttendanceDaySummary.class, jsonObj.optJSONArray("averageWorkHours"));
            lateTotal = ApiModel.parseList(AttendanceDaySummary.class, jsonObj.optJSONArray("lateTotal"));
            leaveEarlyTotal = ApiModel.parseList(AttendanceDaySummary.class, jsonObj.optJSONArray("leaveEarlyTotal"));
            goAbsenceTotal = ApiModel.parseList(AttendanceDaySummary.class, jsonObj.optJSONArray("goAbsenceTotal"));
            offAbsenceTotal = ApiModel.parseList(AttendanceDaySummary.class, jsonObj.optJSONArray("offAbsenceTotal"));
            // Logs the whole response object after the lists are set, so the log shows exactly
            // what was parsed.
            Logger.log("sam attendance ", " jsonObj : " + jsonObj.toString());

        }
    }

    /**
     * Setters replace a list outright; a later parseJson with a non-null object overwrites it
     * again.
     */
    public void setAverageWorkHours(List<AttendanceDaySummary> averageWorkHours) {
        this.averageWorkHours = averageWorkHours;
    }
    public void setDutyDays(List<AttendanceDaySummary> dutyDays) {
        this.dutyDays = dutyDays;
    }

    public void setLeaveEarlyTotal(List<AttendanceDaySummary> leaveEarlyTotal) {
        this.leaveEarlyTotal = leaveEarlyTotal;
    }

    public void setGoAbsenceTotal(List<AttendanceDaySummary> goAbsenceTotal) {
        this.goAbsenceTotal = goAbsenceTotal;
    }

    public void setLateTotal(List<AttendanceDaySummary> lateTotal) {
        this.lateTotal = lateTotal;
    }

    public void setOffAbsenceTotal(List<AttendanceDaySummary> offAbsenceTotal) {
        this.offAbsenceTotal = offAbsenceTotal;
    }

    public List<AttendanceDaySummary> getAverageWorkHours() {
        return averageWorkHours;
    }

    public List<AttendanceDaySummary> getDutyDays() {
        return dutyDays;
    }

    public List<AttendanceDaySummary> getLeaveEarlyTotal() {
        return leaveEarlyTotal;
    }

    public List<AttendanceDaySummary> getGoAbsenceTotal() {
        return goAbsenceTotal;
    }

    public List<AttendanceDaySummary> getLateTotal() {
        return lateTotal;
    }


}
