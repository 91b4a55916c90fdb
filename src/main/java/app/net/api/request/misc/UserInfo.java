/*
 * Model of a user parsed from JSON. parse copies identity, contact, status and timestamp keys into
 * fields and, when a roles value is present, builds the roles list from a nested array of
 * RoleInfo. getRoles creates an empty list on first access while roles is still null, so callers
 * can iterate over it or add to it without a null check. UserResponse holds one instance and fills
 * it from its userInfo object.
 */
package app.net.api.request.misc;

import java.util.ArrayList;
import java.util.List;

import app.net.model.ApiModel;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONObject;

public class UserInfo extends ApiModel {
    private String userId;


    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // Null input returns before any field is touched, which keeps earlier values and a null
        // roles list.
        if (obj == null) {
            return;
        }
        this.setUserId(obj.optString("userId"));
        this.setUserName(obj.optString("userName"));
        this.setAccount(obj.optString("account"));
        // Numeric keys such as organizationId, isLocked and sex read as 0 when absent, and string
        // keys read as empty.
        this.setOrganizationId(obj.optInt("organizationId"));
        this.setIsLocked(obj.optInt("isLocked"));
        this.setMobile(obj.optString("mobile"));
        this.setEmail(obj.optString("email"));
        this.setAddress(obj.optString("address"));
        this.setSex(obj.optInt("sex"));
        this.setRemark(obj.optString("remark"));
        this.setCreateTime(obj.optString("createTime"));
        this.setUpdateTime(obj.optString("updateTime"));
        // optString on the roles key gives the value's text form, or an empty string when the key
        // is missing. The list is parsed only when that text is non-empty; otherwise roles keeps
        // its previous value.
        if (!StringUtils.isEmpty(obj.optString("roles"))) {
            setRoles(ApiModel.parseList(RoleInfo.class, obj.optJSONArray("roles")));
        }

    }

    //用户名
    private String userName;
    //帐号
    private String account;
    private int organizationId;
    private int isLocked;
    //Email
    private String email;
    //联系电话
    private String mobile;
    //住址
    private String address;
    //性别
    private int sex;
    private String remark;
    private String createTime;
    private String updateTime;
    //用户对应的角色数组
    private List<RoleInfo> roles;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSex() {
        return sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public List<RoleInfo> getRoles() {
        // Lazily installs an empty ArrayList, so this getter never returns null, even after
        // setRoles(null).
        if (this.roles == null) {
            setRoles(new ArrayList<RoleInfo>());
        }
        return roles;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public String getMobile() {
        return mobile;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stores the given list reference as it is, so a later getRoles returns this same list.
     */
    public void setRoles(List<RoleInfo> roles) {
        this.roles = roles;
    }
}
