/*
 * Builds the JSON body of a confirm command for one alarm, in the same way as AlarmCheckRequest
 * but without a check result and with confirmType fixed at "1". Null fields are dropped by putOpt,
 * and JSON errors are printed while the partial object is returned.
 */
package app.alarm;

import sdk.cloud.net.http.BaseRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmConfirmRequest extends BaseRequest {
    private String clientNonce;
    private String cameraId;
    private String alarmId;
    private String alarmTime;
    private int alarmGroupType;
    private Integer result;
    private String remark;
    private String handler;

    public AlarmConfirmRequest(String cmd) {
        super(cmd);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("cameraId", cameraId);
            json.putOpt("alarmId", alarmId);
            json.putOpt("alarmTime", alarmTime);
            // The group type is sent as a string here, so 2 becomes "2", while the check request
            // sends it as a number.
            json.putOpt("alarmGroupType", "" + alarmGroupType);
            json.putOpt("confirmType", "1");
            // result stays absent until setResult is called, since a null Integer is skipped.
            json.putOpt("result", result);
            json.putOpt("remark", remark);
            json.putOpt("handler", handler);
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmGroupType(int alarmGroup) {
        this.alarmGroupType = alarmGroup;
    }
}
