/*
 * Models a device together with the cameras attached to it. fromJson reads the device fields and,
 * when present, a camera array parsed into Camera objects. toJson writes them back under a single
 * lowercase key. getCameras lazily creates an empty list, so callers and toJson never see null.
 */
package app.camera;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.core.entity.Identifiable;
import app.net.util.CollectionUtils;

public class Device extends ApiModel implements Identifiable {

    private String devId;
    private String name;
    private int status;
    private List<Camera> cameras;

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        this.setDevId(json.optString("devId"));
        this.setName(json.optString("name"));
        this.setStatus(json.optInt("status"));
        // The capitalised key is checked first and wins if both exist. With neither key, the
        // existing camera list is left as it was.
        if (json.has("CameraList")) {
            this.setCameras(ApiModel.fromJsonArray(Camera.class, json.optJSONArray("CameraList")));
        } else if (json.has("cameraList")) {
            this.setCameras(ApiModel.fromJsonArray(Camera.class, json.optJSONArray("cameraList")));
        }
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("devId", getId());
            json.putOpt("name", getName());
            json.put("status", getStatus());
            // The camera list is written only when non-empty, so a device with no cameras produces
            // no cameraList key. Calling getCameras here also stores an empty list in the field as
            // a side effect.
            if (CollectionUtils.size(getCameras()) != 0) {
                json.putOpt("cameraList", ApiModel.toJsonArray(getCameras()));
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    @Override
    public String getId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public List<Camera> getCameras() {
        if (this.cameras == null) {
            this.cameras = new ArrayList<>();
        }
        return cameras;
    }

    public int getStatus() {
        return status;
    }

    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
