/*
 * Parses the groupList array of a reply into UserGroup objects.
 */
package app.group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;

public class GroupListResponse extends BaseResponse {

    private List<UserGroup> groups;

    @Override
    public void fromJson(final JSONObject json) {
        super.fromJson(json);
        // A null body leaves the list untouched; getGroups then still returns an empty list rather
        // than null.
        if (json == null) {
            return;
        }

        groups = ApiModel.fromJsonArray(UserGroup.class, json.optJSONArray("groupList"));
    }

    public void setGroups(List<UserGroup> groups) {
        this.groups = groups;
    }

    public List<UserGroup> getGroups() {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        return groups;
    }

}
