/*
 * Builds the JSON body of a check-result command for one alarm. The command name goes to
 * BaseRequest, callers set the fields, and toJson then adds them on top of the base body. cuType
 * is always 3, and a JSON failure is printed while the partly filled object is still returned.
 */
package app.alarm;

import sdk.cloud.net.http.BaseRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmCheckRequest extends BaseRequest {
    private String clientNonce;
    private String cameraId;
    private String alarmId;
    private String alarmTime;
    private int alarmGroupType;
    private boolean checkResult;
    private Integer result;
    private String remark;
    private String handler;

    public AlarmCheckRequest(String cmd) {
        super(cmd);
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.putOpt("cameraId", cameraId);
            json.putOpt("alarmGroupType", alarmGroupType);
            json.putOpt("alarmId", alarmId);
            json.putOpt("alarmTime", alarmTime);
            // True becomes 2 and false becomes 1, so this key is always sent, even when no setter
            // was called.
            json.putOpt("checkResult", this.checkResult ? 2 : 1);
            // result is an Integer, so it is left out until setResult is called; alarmGroupType,
            // an int, is always sent, 0 by default.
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

    /** A confirmed alarm is a real one: checkResult 2. */
    public void setConfirmed(boolean confirmed) {
        // Sets the same flag as setCheckResult, so either setter works for the same value.
        setCheckResult(confirmed);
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
