/*
 * Request body naming one favorite by id, with cuType 3 and an optional client nonce.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

public class FavoriteIdRequest extends BaseRequest {

    private String favoriteId;
    /**
     * Held apart from the constructor argument given to the base class, so toJson includes it only
     * once setClientNonce is called.
     */
    private String clientNonce;

    public FavoriteIdRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("favoriteId", this.getFavoriteId());
            // cuType is the constant 3 also sent by the other camera and favorite requests;
            // nothing here lets a caller change it.
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
