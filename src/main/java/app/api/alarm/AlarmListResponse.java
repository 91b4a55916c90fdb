/*
 * Reads the alarmList field of a response into AlarmRecord objects and writes them back out as a
 * JSON array.
 */
package app.api.alarm;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;
import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmListResponse extends BaseResponse {
    private List<AlarmRecord> alarms;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // The list is read as a string and parsed by ApiModel.parseList only when non-empty, so a
        // missing or empty alarmList leaves alarms as it was, null on a fresh response.
        String jsonString = ApiModel.getString(json, "alarmList");
        if (!StringUtils.isEmpty(jsonString)) {
            setAlarms(ApiModel.parseList(AlarmRecord.class, jsonString));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject jo = super.toJson();
        try {
            // getAlarms is used here, so a response without alarms passes an empty list to
            // ApiModel.toJsonArray rather than null.
            jo.putOpt("alarmList", ApiModel.toJsonArray(getAlarms()));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    public void setAlarms(List<AlarmRecord> alarms) {
        this.alarms = alarms;
    }

    public List<AlarmRecord> getAlarms() {
        // A null list yields a new empty list on each call, so items added to that returned list
        // are not kept by this response.
        return alarms == null ? new ArrayList<>() : alarms;
    }
}
