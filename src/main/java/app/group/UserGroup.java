/*
 * Models a user group entry tied to a room, read from and written to JSON as five string fields.
 * Every field except roomName has a setter; roomName is filled only by fromJson.
 */
package app.group;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;

public class UserGroup extends ApiModel {

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public String getGroupId() {
        return this.groupId;
    }

    private String groupId;

    public String getRoomId() {
        return this.roomId;
    }

    public String getUserGroupId() {
        return this.userGroupId;
    }

    public String getUserGroupName() {
        return this.userGroupName;
    }

    private String roomId;
    private String userGroupId;
    private String userGroupName;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void fromJson(
            final JSONObject json) {
        super.fromJson(json);
        // Missing keys become empty strings through optString, so after parsing every field is
        // non-null and toJson writes all five keys.
        this.setGroupId(json.optString("groupId"));
        this.setUserGroupId(json.optString("userGroupId"));
        this.setUserGroupName(json.optString("userGroupName"));
        this.setRoomId(json.optString("roomId"));
        // Assigned directly because there is no setter. An object built without fromJson has a
        // null room name, which toJson then leaves out.
        this.roomName = json.optString("roomName");
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        try {
            json.putOpt("groupId", this.getGroupId());
            json.putOpt("userGroupId", this.getUserGroupId());
            json.putOpt("userGroupName", this.getUserGroupName());
            json.putOpt("roomId", this.getRoomId());
            json.putOpt("roomName", this.getRoomName());
        } catch (JSONException e) {
            // A JSON error is only printed, and the partly built object is still returned.
            e.printStackTrace();
        }
        return json;
    }

    private String roomName;

    /** The intercom room's own name; older records have none (empty). */
    public String getRoomName() {
        return this.roomName;
    }
}
