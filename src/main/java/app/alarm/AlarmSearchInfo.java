/*
 * Holds the filter of an alarm query and writes it as JSON, which AlarmQueryRequest nests under
 * searchInfo. Only toJson is overridden, so this class adds no parsing of its own.
 */
package app.alarm;

import sdk.cloud.common.log.Logger;
import app.camera.Device;
import app.net.model.ApiModel;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlarmSearchInfo extends ApiModel {
    private List<String> typeList;
    private boolean confirmState;
    private String beginTime;
    private String endTime;
    private int checkState;
    private int alarmGroupType;
    private List<Device> devList;

    public void setConfirmState(boolean confirmState) {
        this.confirmState = confirmState;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("typeList", toJsonArray(null, getTypeList()));
            // The flag goes out as 1 or 0; checkState and alarmGroupType, being ints, are always
            // sent, 0 by default.
            json.putOpt("confirmState", isConfirmState() ? 1 : 0);
            // putOpt drops a null time, so an unset begin or end time leaves that bound out of the
            // request.
            json.putOpt("beginTime", getBeginTime());
            json.putOpt("endTime", getEndTime());
            json.putOpt("checkState", checkState);
            // getDevList creates an empty list when none was set, so toJsonArray always receives a
            // non-null list.
            json.putOpt("devList", toJsonArray(getDevList()));
            json.putOpt("alarmGroupType", getAlarmGroupType());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public int getAlarmGroupType() {
        return alarmGroupType;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getCheckState() {
        return checkState;
    }

    public List<Device> getDevList() {
        // The new list is stored, so devices added to the returned list are sent by toJson.
        if (devList == null) {
            devList = new ArrayList<Device>();
        }
        return devList;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getTypeList() {
        return typeList;
    }


    public boolean isConfirmState() {
        return confirmState;
    }

    public void setDevList(List<Device> devList) {
        this.devList = devList;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setAlarmGroupType(int alarmGroup) {
        this.alarmGroupType = alarmGroup;
    }
}
