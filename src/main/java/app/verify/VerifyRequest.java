/*
 * Builds the JSON body for a verify call. toJson adds the code, camera id and client nonce to the
 * base request object through putOpt, which leaves out any that is null, and always sets cuType 3.
 */
package app.verify;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyRequest extends BaseRequest {
    public VerifyRequest(String operation) {
        super(operation);
    }

    private String cameraId;
    private String code;
    private String clientNonce;

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.putOpt("code", getCode());
            root.putOpt("cameraId", getCameraId());
            root.put("cuType", 3);
            root.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            // The exception is logged, and the root is returned with whatever keys were added
            // before it was thrown.
            Logger.logException(e);
        }
        return root;
    }


    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public String getCode() {
        return code;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

}
