/*
 * Maps one group record between JSON and fields. parse reads the ids, name, type and two lens
 * counts from a response object. toJson writes the same keys back onto the base object, so a
 * parsed group serializes with matching key names. GroupList builds its list of these from its
 * groupList string.
 */
package app.group2;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo extends ApiModel {

    private String groupId;
    private String groupName;
    private String groupType;
    private String parentId;
    private String clientId;
    private int totalLensCount;
    private int onlineLensCount;


    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        setGroupId(ApiModel.getString(response, "groupId"));
        setGroupName(ApiModel.getString(response, "groupName"));
        setParentId(ApiModel.getString(response, "parentId"));
        setClientId(ApiModel.getString(response, "clientId"));
        setGroupType(ApiModel.getString(response, "groupType"));
        // Both lens counts stay 0 when the response lacks them, because parse passes 0 as the
        // optInt fallback. optInt also falls back to that 0 for a value it cannot read as a
        // number.
        setTotalLensCount(response.optInt("totalLensCount", 0));
        setOnlineLensCount(response.optInt("onlineLensCount", 0));


    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            // putOpt drops each string key whose value is null. The two counts are boxed ints, so
            // they are always written, as 0 if never set.
            root.putOpt("groupId", getGroupId());
            root.putOpt("groupName", getGroupName());
            root.putOpt("parentId", getParentId());
            root.putOpt("clientId", getClientId());
            root.putOpt("groupType", getGroupType());
            root.putOpt("totalLensCount", getTotalLensCount());
            root.putOpt("onlineLensCount", getOnlineLensCount());

        } catch (JSONException e) {
            Logger.logException(e);
        }
        return root;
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

    public String getClientId() {
        return clientId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public int getOnlineLensCount() {
        return onlineLensCount;
    }

    public String getParentId() {
        return parentId;
    }

    public int getTotalLensCount() {
        return totalLensCount;
    }

    public void setTotalLensCount(int totalLensCount) {
        this.totalLensCount = totalLensCount;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOnlineLensCount(int onlineLensCount) {
        this.onlineLensCount = onlineLensCount;
    }
}
