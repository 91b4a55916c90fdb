/*
 * Builds the JSON body for a capture call. toJson starts from the base request object, copies the
 * three CaptureParams values and a client nonce onto it, and always adds cuType 3. Call setParams
 * before toJson, because every field read goes through getParams.
 */
package app.capture;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRequest extends BaseRequest {


    /**
     * Create capture request object
     */
    public CaptureRequest(String operation) {
        super(operation);
    }

    private CaptureParams params;
    private String clientNonce;

    public void setParams(CaptureParams params) {
        this.params = params;
    }


    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        // putOpt skips null values, so unset params or an unset nonce leave their keys out. If a
        // JSONException is thrown part way, it is logged and the partly filled root is still
        // returned.
        try {
            root.putOpt("cameraId", getParams().getCameraId());
            root.putOpt("snapNum", getParams().getSnapNum());
            root.putOpt("space", getParams().getSpace());
            root.put("cuType", 3);
            root.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return root;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public CaptureParams getParams() {
        return params;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
