/*
 * Carries the filter for an alarm list query, which the query request nests under searchInfo.
 * Scalar filters go out as plain keys. The type codes and the devices go through the ApiModel
 * array helpers, as typeList and devList.
 */
package app.alarm.query;

import app.camera.Device;
import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSearchInfo extends ApiModel {

    /**
     * 报警组类型
     */
    private int alarmGroupType;

    private List<String>  typeList;

    private String beginTime, endTime;
    /**
     * These are kept as Strings rather than ints, so an unset state is null and its key is omitted
     * instead of being sent as 0.
     */
    private String confirmState;
    private String checkState;
    private String organizationId;
    private List<Device> devList;

    @Override
    public JSONObject toJson() {

        JSONObject req = super.toJson();

        try {
            req.putOpt("alarmGroupType", getAlarmGroupType());

            req.putOpt("typeList", ApiModel.toValueArray(null, getTypeList()));
            req.putOpt("beginTime", getBeginTime());
            req.putOpt("endTime", getEndTime());
            req.putOpt("confirmState", getConfirmState());
            req.putOpt("checkState", getCheckState());
            req.putOpt("organizationId", getOrganizationId());
            req.putOpt("devList", ApiModel.toJsonArray(getDevList()));


        } catch (final JSONException e) {
            // A failure is logged, and the partly built object is still returned.
            Logger.error(e);
        }
        return req;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }


    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public int getAlarmGroupType() {
        return alarmGroupType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCheckState() {
        return checkState;
    }

    public String getConfirmState() {
        return confirmState;
    }

    public List<Device> getDevList() {
        return devList;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public List<String> getTypeList() {
        return typeList;
    }

    public void setDevList(List<Device> devList) {
        this.devList = devList;
    }

    public void setConfirmState(String confirmState) {
        this.confirmState = confirmState;
    }

    public void setAlarmGroupType(int alarmGroupType) {
        this.alarmGroupType = alarmGroupType;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
