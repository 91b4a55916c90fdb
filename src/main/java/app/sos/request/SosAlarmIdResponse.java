package app.sos.request;

import org.json.JSONObject;

import sdk.cloud.net.http.BaseResponse;

/** Reply of opening an SOS alarm: the new alarm's id, which closing it names. */
public class SosAlarmIdResponse extends BaseResponse {

    private String sosAlarmId;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json != null) {
            sosAlarmId = json.optString("sosAlarmId");
        }
    }

    public String getSosAlarmId() {
        return sosAlarmId;
    }
}
