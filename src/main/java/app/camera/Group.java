/*
 * Models a camera group with an optional parent, forming a tree in which groups without a parent
 * are roots. fromJson and toJson exchange only the id, name, type and parent fields. The camera
 * list is filled locally through addCamera or setCameras and is never serialised.
 */
package app.camera;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;

public class Group extends ApiModel implements Identifiable {

    private String groupId;

    private String groupName;

    private String groupType;

    public static final String ROOT_GROUP_ID = "group_root_id";

    private String parentId;

    public String getId() {
        return groupId;
    }

    public String getName() {
        return groupName;
    }

    private ArrayList<Camera> cameras;

    /**
     * Creates and stores an empty list on first access, so the returned list can be added to
     * directly.
     */
    public ArrayList<Camera> getCameras() {
        if (this.cameras == null) {
            this.cameras = new ArrayList<>();
        }
        return cameras;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isRoot() {
        // Rootness depends only on parentId being empty. A group parsed without a parentId key
        // gets an empty string from optString and so counts as root, while a group whose parent is
        // ROOT_GROUP_ID does not.
        return StringUtils.isEmpty(this.getParentId());
    }

    /**
     * Null cameras are ignored. Duplicates are not checked, so adding the same camera twice lists
     * it twice.
     */
    public void addCamera(Camera camera) {
        if (camera != null) {
            if (cameras == null) {
                cameras = new ArrayList<>();
            }
            cameras.add(camera);
        }
    }

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        this.setGroupId(json.optString("groupId"));
        this.setGroupName(json.optString("groupName"));
        this.setGroupType(json.optString("groupType"));
        this.setParentId(json.optString("parentId"));
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("groupId", getId());
            json.putOpt("groupName", getName());
            json.putOpt("groupType", getGroupType());
            json.putOpt("parentId", getParentId());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return json;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setCameras(ArrayList<Camera> cameras) {
        this.cameras = cameras;
    }

}
