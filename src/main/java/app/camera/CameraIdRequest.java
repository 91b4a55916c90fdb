/*
 * Request body carrying a single camera id on top of the base request JSON.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

public class CameraIdRequest extends BaseRequest {

    private String cameraId;

    public CameraIdRequest(String clientNonce) {
        super(clientNonce);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            // If no id was set the key is simply omitted, since putOpt skips null values.
            json.putOpt("cameraId", cameraId);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
