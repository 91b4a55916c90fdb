/*
 * Parses a camera-detail reply, building a Camera from the nested cameraInfo object.
 */
package app.camera;

import org.json.JSONObject;

import sdk.cloud.net.http.BaseResponse;

public class CameraDetailResponse extends BaseResponse {

    private Camera camera;

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        // With no body or no cameraInfo key, the previous camera is kept (null on a new instance).
        if (json == null || !json.has("cameraInfo")) {
            return;
        }
        camera = new Camera();
        camera.fromJson(json.optJSONObject("cameraInfo"));
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }
}
