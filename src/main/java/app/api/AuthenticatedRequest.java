/*
 * Extends BaseRequest so every body it builds also carries clientNonce and cuType, the latter
 * defaulting to ApiPaths.DEFAULT_CU_TYPE.
 */
package app.api;

import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that adds the client nonce and client type to its JSON body.
 */
public class AuthenticatedRequest extends BaseRequest {
    private String clientNonce;
    private int cuType = ApiPaths.DEFAULT_CU_TYPE;

    public AuthenticatedRequest(String url) {
        super(url);
    }

    @Override
    public JSONObject toJson() {
        // putOpt skips a null value, so an unset clientNonce leaves its key out while cuType is
        // always written; a JSONException is printed and the object is still returned.
        JSONObject json = super.toJson();
        try {
            json.putOpt("clientNonce", getClientNonce());
            json.putOpt("cuType", getCuType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public int getCuType() {
        return cuType;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setCuType(int cuType){
        this.cuType = cuType;
    }
}
