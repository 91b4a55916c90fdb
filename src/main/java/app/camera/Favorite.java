/*
 * Models a favorite entry with its owner's user name and a parent id, so favorites can nest.
 * fromJson accepts the fields either at the top level or inside a favorite wrapper object. toJson
 * always writes the flat form. Two favorites are compared by id through isSameFavorite.
 */
package app.camera;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;

public class Favorite extends ApiModel implements Identifiable {

    private String favoriteId;

    private String favoriteName;

    private String userName;
    /**
     * 表示上级分组ID
     */
    private String parentId;

    @Override
    public String getId() {
        return this.favoriteId;
    }

    public Favorite() {
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return this.favoriteName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        try {
            // super.fromJson has already seen the outer object; only the fields below are read
            // from the unwrapped one. If favorite is present but is not an object, getJSONObject
            // throws and the catch leaves every field unchanged.
            if (json.has("favorite")) {
                json = json.getJSONObject("favorite");
            }
            // optString yields an empty string for missing keys, so after parsing no field is null
            // and toJson writes all four keys.
            this.setFavoriteId(json.optString("favoriteId"));
            this.setFavoriteName(json.optString("favoriteName"));
            this.setUserName(json.optString("userName"));
            this.setParentId(json.optString("parentId"));
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("favoriteId", getId());
            json.putOpt("favoriteName", getName());
            json.putOpt("parentId", this.getParentId());
            json.putOpt("userName", this.getUserName());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    /**
     * @param other 比较对象
     * @return true 同一分组
     */
    public boolean isSameFavorite(Favorite other) {
        // A null argument gives false. Otherwise the result depends only on the ids, not on the
        // names or parents.
        return other != null && StringUtils.equals(this.getId(), other.getId());
    }
}
