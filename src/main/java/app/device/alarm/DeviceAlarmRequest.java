/*
 * Builds an authenticated alarm-report body by copying the held DeviceAlarm's id, code, level,
 * description and file list onto the JSON from AuthenticatedRequest; localList is not sent.
 */
package app.device.alarm;

import app.api.AuthenticatedRequest;

import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端设备报警上报请求<br>
 * 
 */
public class DeviceAlarmRequest extends AuthenticatedRequest {

    /**
     * Created empty in the constructor; setAlarm replaces it, and toJson reads it through getAlarm
     * for each field.
     */
    private DeviceAlarm alarm;

    public DeviceAlarmRequest(String clientNonce) {
        super(clientNonce);
        alarm = new DeviceAlarm();
    }

    public void setAlarm(DeviceAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            jsonObject.putOpt("devId", getAlarm().getDevId());
            jsonObject.putOpt("alarmCode", getAlarm().getAlarmCode());
            // alarmLevel is an int, so it is always written, as 0 when it was never set.
            jsonObject.putOpt("alarmLevel", getAlarm().getAlarmLevel());
            jsonObject.putOpt("description", getAlarm().getDescription());
            jsonObject.putOpt("fileList", ApiModel.collectionToJson(getAlarm().getFiles()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public DeviceAlarm getAlarm() {
        return alarm;
    }
}
