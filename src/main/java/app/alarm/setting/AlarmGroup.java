/*
 * Holds one alarm group, made of a code, a name and a sort order, and maps it to and from JSON
 * under those same three keys. It builds on whatever fields the ApiModel base reads and writes:
 * fromJson runs the base first and then fills the fields, and toJson adds the keys onto the object
 * the base returns.
 */
package app.alarm.setting;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.model.ApiModel;

public class AlarmGroup extends ApiModel {
    //告警分组code
    private String groupCode;
    //告警分组名称
    private String groupName;
    //排序
    private int sort;

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        // optString gives an empty string and optInt gives 0 when a key is absent, so a missing
        // field overwrites an earlier value rather than keeping it.
        setGroupCode(jsonObject.optString("groupCode"));
        setGroupName(jsonObject.optString("groupName"));
        setSort(jsonObject.optInt("sort"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // putOpt leaves out a key whose value is null, so a group built without a code or name
            // has no such keys in its JSON; sort is an int and is always written.
            jsonObject.putOpt("groupCode", getGroupCode());
            jsonObject.putOpt("groupName", getGroupName());
            jsonObject.putOpt("sort", getSort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getSort() {
        return sort;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
