/*
 * Builds the JSON body of a command that names one camera: cameraId and clientNonce are added when
 * set, and cuType is always 3. A JSON failure is printed while the partial object is still
 * returned.
 */
package app.alarm;

import sdk.cloud.net.http.BaseRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraNonceRequest extends BaseRequest {
    private String clientNonce;
    private String cameraId;

    public CameraNonceRequest(String cmd) {
        super(cmd);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // A null cameraId is left out rather than sent as null.
            json.putOpt("cameraId", cameraId);
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
