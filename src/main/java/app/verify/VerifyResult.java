/*
 * Response carrying one int value, which parse reads and toJson writes back under the key "value".
 */
package app.verify;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A verify result
 *
 */
public class VerifyResult extends BaseResponse {

    private int value;

    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        // optInt gives 0 when the value is missing or not a number, so a real 0 cannot be told
        // apart from an absent field.
        setValue(response.optInt("value"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.putOpt("value", getValue());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return root;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


}
