/*
 * Builds the request body that links a camera with a favorite. It adds cameraId, favoriteId, a
 * fixed cuType of 3 and the client nonce to the base request JSON.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

public class CameraFavoriteRequest extends BaseRequest {

    private String cameraId;
    private String favoriteId;
    /**
     * Separate from the value given to the constructor, which goes only to the base class. It
     * stays null until setClientNonce is called.
     */
    private String clientNonce;

    public CameraFavoriteRequest(String clientNonce) {
        super(clientNonce);
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("cameraId", this.cameraId);
            json.putOpt("favoriteId", favoriteId);
            json.put("cuType", 3);
            // putOpt drops null values, so clientNonce is written here only after setClientNonce;
            // cameraId and favoriteId are likewise left out while unset.
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }
}
