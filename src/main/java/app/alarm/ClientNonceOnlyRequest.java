/*
 * Builds a command body that adds only cuType, always 3, and the client nonce to what BaseRequest
 * writes. A JSON failure is logged and the partial object is returned.
 */
package app.alarm;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientNonceOnlyRequest extends BaseRequest {
    private String clientNonce;

    public ClientNonceOnlyRequest(String cmd) {
        super(cmd);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("cuType", 3);
            // A null nonce leaves the key out, since putOpt skips null values.
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
