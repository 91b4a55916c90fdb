/*
 * Request body for an operation linking a favorite, a camera and a user, where operType selects
 * the operation. It adds these fields, cuType 3 and an optional client nonce to the base request
 * JSON.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

public class FavoriteOperationRequest extends BaseRequest {

    private String favoriteId;
    private String cameraId;
    private String userName;
    /**
     * An int, so it is always written and is 0 if setOperType was never called; the string fields
     * are left out while null.
     */
    private int operType;

    /**
     * Separate from the constructor argument handed to the base class; only setClientNonce makes
     * it appear in the JSON.
     */
    private String clientNonce;

    public FavoriteOperationRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("favoriteId", favoriteId);
            json.putOpt("cameraId", cameraId);
            json.putOpt("userName", userName);
            json.put("operType", operType);
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }
}
