/*
 * Request body carrying a favorite name and a parent id, with cuType fixed at 3 and an optional
 * client nonce, added to the base request JSON.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

public class FavoriteGroupRequest extends BaseRequest {

    private String favoriteName;
    private String parentId;

    /**
     * Not the value passed to the constructor, which only reaches the base class. It stays null,
     * and is left out of the JSON, until setClientNonce is called.
     */
    private String clientNonce;

    public FavoriteGroupRequest(String clientNonce) {
        super(clientNonce);
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("favoriteName", this.favoriteName);
            // A null parentId is omitted rather than sent as null, because putOpt skips null
            // values.
            json.putOpt("parentId", this.parentId);
            json.put("cuType", 3);
            json.putOpt("clientNonce", getClientNonce());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }
}
