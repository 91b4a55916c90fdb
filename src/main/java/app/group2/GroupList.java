/*
 * Response wrapper holding a list of GroupInfo. parse reads the groupList field as a string and
 * hands it to ApiModel.parseList, and toJson writes the list back as a string under the same key.
 */
package app.group2;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupList extends BaseResponse{
    private List<GroupInfo> groups;

    @Override
    public void parse(JSONObject response) {
        super.parse(response);
        String groupListStr=ApiModel.getString(response,"groupList");
        // An empty or missing groupList leaves the current groups as they were; it does not clear
        // them.
        if(!StringUtils.isEmpty(groupListStr)){
            setGroups(ApiModel.parseList(GroupInfo.class,groupListStr));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject root = super.toJson();
        try {
            root.putOpt("groupList", ApiModel.toJsonString(getGroups()));

        } catch (JSONException e) {
            Logger.logException(e);
        }
        return root;
    }

    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    public List<GroupInfo> getGroups() {
        // Lazily stores an empty list, so callers and toJson never see null, and items added
        // through the returned list are kept.
        if (groups == null) {
            setGroups(new ArrayList<GroupInfo>());
        }
        return groups;
    }
}
