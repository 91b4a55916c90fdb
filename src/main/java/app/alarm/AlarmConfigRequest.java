/*
 * Builds the body of the alarm setting request from the base request's JSON plus the phone list
 * and SMS flag set through the setters.
 */
package app.alarm;

import sdk.cloud.common.log.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/** 设置告警配置: the alarm SMS phones (comma-separated) and whether SMS is received (1/0). */
public class AlarmConfigRequest extends ClientNonceRequest {
    private String phoneNum;
    private int smsEnable;

    public AlarmConfigRequest(String cmd) {
        super(cmd);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // putOpt leaves out a null phone list, but smsEnable is always sent, as 0 if never
            // set; a JSONException is logged and the JSON built so far is still returned.
            json.putOpt("phoneNum", phoneNum);
            json.put("smsEnable", smsEnable);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSmsEnable(int smsEnable) {
        this.smsEnable = smsEnable;
    }
}
