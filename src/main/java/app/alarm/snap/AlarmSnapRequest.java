/*
 * Builds the request for an alarm snapshot. Unlike the other alarm requests, it extends
 * BaseRequest directly and writes each field itself. Every call to toJson adds a fixed cuType of
 * 3.
 */
package app.alarm.snap;

import sdk.cloud.net.http.BaseRequest;
import sdk.cloud.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSnapRequest extends BaseRequest {

    /**
     * This clientNonce field is separate from the value given to the constructor, which goes only
     * to the superclass. Only setClientNonce fills it.
     */
    private String alarmId, alarmTime, alarmGroupType, clientNonce;
    private String cameraId, index;

    public AlarmSnapRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setAlarmGroupType(String alarmGroupType) {
        this.alarmGroupType = alarmGroupType;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmGroupType() {
        return alarmGroupType;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject req = super.toJson();

        try {
            req.putOpt("alarmId", alarmId);
            req.putOpt("alarmTime", alarmTime);
            req.putOpt("alarmGroupType", alarmGroupType);
            req.putOpt("cameraId", cameraId);
            req.putOpt("index", index);
            // put is used rather than putOpt because the value is a constant and is never null.
            req.put("cuType", 3);
            // This key is omitted until setClientNonce has been called. Once set, it replaces any
            // clientNonce key the superclass JSON already holds.
            req.putOpt("clientNonce", getClientNonce());
        } catch (final JSONException e) {
            Logger.error(e);
        }
        return req;
    }
}
