/*
 * Reads the snapshot reply: the base response fields through the superclass, then the snapUrl
 * string. toJson writes snapUrl back under the same key.
 */
package app.alarm.snap;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSnapResult extends BaseResponse {
    private String snapUrl;

    @Override
    public void parse(final JSONObject jo) {
        super.parse(jo);
        // optString gives an empty string, not null, when the reply has no snapUrl.
        setSnapUrl(jo.optString("snapUrl"));

    }

    @Override
    public JSONObject toJson() {
        final JSONObject jo = super.toJson();

        try {

            jo.putOpt("snapUrl", getSnapUrl());

        } catch (final JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    public void setSnapUrl(String snapUrl) {
        this.snapUrl = snapUrl;
    }

    public String getSnapUrl() {
        return snapUrl;
    }
}
