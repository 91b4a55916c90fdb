/*
 * Builds a command body with the same two additions as ClientNonceOnlyRequest: cuType fixed at 3,
 * and the client nonce when it is set, on top of what BaseRequest writes.
 */
package app.alarm;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientNonceRequest extends BaseRequest {
    private String clientNonce;

    public ClientNonceRequest(String cmd) {
        super(cmd);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // put is used for cuType, so the key is always present.
            json.put("cuType", 3);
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
