/*
 * Parses a reply holding both a group list and a device list, each turned into model objects
 * through ApiModel.fromJsonArray, and can write both back. The getters replace a null list with an
 * empty one, which toJson relies on.
 */
package app.camera;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

public class DeviceGroupListResponse extends BaseResponse {

    private List<Device> devices;

    private List<Group> groups;

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            return;
        }
        // Each list is replaced only when its key is present; a missing key leaves the current
        // list, or null, in place.
        if (json.has("groupList")) {
            groups = ApiModel.fromJsonArray(Group.class, json.optJSONArray("groupList"));
        }
        if (json.has("devList")) {
            devices = ApiModel.fromJsonArray(Device.class, json.optJSONArray("devList"));
        }
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            // Going through the getters means toJsonArray never receives null, even for a response
            // that never parsed either list.
            json.putOpt("groupList", ApiModel.toJsonArray(this.getGroups()));
            json.putOpt("devList", ApiModel.toJsonArray(this.getDevices()));
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Device> getDevices() {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        return devices;
    }

    public List<Group> getGroups() {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        return groups;
    }

}
