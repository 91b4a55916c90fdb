/*
 * Extends Camera with the favorite a camera belongs to, read from the same JSON entry as the
 * camera fields. toJson is inherited, so the favorite fields are not written back.
 */
package app.camera;

import org.json.JSONObject;

/**
 * Description :摄像头收藏关系
 */
public class FavoriteCamera extends Camera {

    private String favoriteId;
    private String favoriteName;

    public String getFavoriteId() {
        return this.favoriteId;
    }

    public String getFavoriteName() {
        return this.favoriteName;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public FavoriteCamera() {
        super();
    }

    @Override
    public void fromJson(JSONObject json) {
        // The favorite fields are read first, and the null check covers only them; Camera.fromJson
        // still receives the argument as given.
        if (json != null) {
            setFavoriteId(json.optString("favoriteId"));
            setFavoriteName(json.optString("favoriteName"));
        }
        super.fromJson(json);
    }

    /**
     * Copies seven camera fields. Coordinates, azimuth and the shared flag are not copied and keep
     * their defaults of 0.0 and 0.
     */
    public FavoriteCamera(Camera camera) {
        this.setCameraId(camera.getId());
        this.setName(camera.getName());
        this.setRemark(camera.getRemark());
        this.setGroupId(camera.getGroupId());
        this.setStatus(camera.getStatus());
        this.setPtzType(camera.getPtzType());
        this.setCollectStatus(camera.getCollectStatus());
    }
}
