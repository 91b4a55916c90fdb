/*
 * Holds the alarm settings read from a server reply: parseJson lets the base class parse the reply
 * first, then takes the phone list and the SMS flag.
 */
package app.alarm;

import org.json.JSONObject;

import sdk.cloud.net.http.BaseResponse;

/** 告警配置: the user's alarm SMS phones and whether SMS is received (1/0). */
public class AlarmConfig extends BaseResponse {

    private String phoneNum;
    private int smsEnable;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // A null reply leaves phoneNum null and smsEnable 0; a missing key gives "" or 0.
        if (json != null) {
            phoneNum = json.optString("phoneNum");
            smsEnable = json.optInt("smsEnable");
        }
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getSmsEnable() {
        return smsEnable;
    }
}
