/*
 * Model of one user role parsed from JSON, with the id and name as strings and the type as an int.
 * UserInfo builds its roles list from these through ApiModel.parseList.
 */
package app.net.api.request.misc;

import app.net.model.ApiModel;

import org.json.JSONObject;

public class RoleInfo extends ApiModel {

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // Null input leaves every field at its default. Missing keys give empty strings or 0
        // through the opt getters.
        if (obj == null) {
            return;
        }
        this.setRoleId(obj.optString("roleId"));
        this.setRoleName(obj.optString("roleName"));
        this.setRoleType(obj.optInt("roleType"));

    }
    //角色名称

    private String roleName;
    private String roleId;//角色Id
    private int roleType;//角色类型

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
