/*
 * Extracts a favorite id from a reply, whether it is nested under favoriteInfo or sits at the top
 * level.
 */
package app.camera;

import org.json.JSONObject;

import sdk.cloud.net.http.BaseResponse;

public class FavoriteInfoResponse extends BaseResponse {

    private String favoriteId;

    public FavoriteInfoResponse() {
        super();
    }

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        JSONObject jsonCase = json;
        if (json != null && json.has("favoriteInfo")) {
            jsonCase = json.optJSONObject("favoriteInfo");
        }
        if (jsonCase != null) {
            // The current id is the fallback, so a missing key keeps it. For example,
            // {"favoriteInfo":{"favoriteId":"f1"}} gives f1, {"favoriteId":"f2"} gives f2, and {}
            // changes nothing.
            setFavoriteId(jsonCase.optString("favoriteId", favoriteId));
        }
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public String getFavoriteId() {
        return favoriteId;
    }
}
