/*
 * Parses the favoriteList array of a reply into Favorite objects.
 */
package app.camera;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

public class FavoriteListResponse extends BaseResponse {

    private List<Favorite> favorites;

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        favorites = ApiModel.fromJsonArray(Favorite.class, json.optJSONArray("favoriteList"));
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    /**
     * Lazily replaces a null list with an empty one, so callers can iterate without a null check
     * even when fromJson never ran.
     */
    public List<Favorite> getFavorites() {
        if (favorites == null) {
            favorites = new ArrayList<>(0);
        }
        return favorites;
    }
}
