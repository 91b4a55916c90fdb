/*
 * Parses a camera list reply. Each entry of cameraList becomes a FavoriteCamera, so the favorite
 * id and name sent with each camera are kept alongside its camera fields.
 */
package app.camera;

import java.util.List;

import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

/**
 * Camera返回值因为需要额外的字段，所用不用Camera。
 */
public class CameraListResponse extends BaseResponse {

    private List<FavoriteCamera> cameras;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        this.cameras = ApiModel.fromJsonArray(FavoriteCamera.class, json.optJSONArray("cameraList"));
    }

    public void setCameras(List<FavoriteCamera> cameras) {
        this.cameras = cameras;
    }

    /**
     * Returns whatever fromJson or setCameras stored, with no empty-list fallback.
     */
    public List<FavoriteCamera> getCameras() {
        return cameras;
    }
}
