package app.sos.request;

import org.json.JSONObject;

import sdk.cloud.net.http.BaseResponse;

/** Reply of the open-SOS count query: how many SOS alarms are still open. */
public class SosCountInfo extends BaseResponse {

    private int nums;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        if (json != null) {
            nums = json.optInt("nums");
        }
    }

    public int getNums() {
        return nums;
    }
}
