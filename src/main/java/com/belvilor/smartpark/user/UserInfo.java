package com.belvilor.smartpark.user;

import android.text.TextUtils;

import app.auth.CryptoUtil;
import app.net.model.ApiModel;
import app.client.common.util.KeyUtils;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account model persisted as JSON. The name and password are written encrypted and are decrypted
 * again when read back.
 */
public class UserInfo extends ApiModel {

    /**
     * 状态信息
     */
    private int        status;

    /** 用户 ID */
    private String     userId;

    /** 用户名称 */
    private String     userName;

    /** 密码 */
    private String     password;

    /** 应用权限 **/
    private String     right;

    /** 昵称 */
    private String     nickname;

    private String     ticket;

    /** 扩展字段 */
    private String     extra;

    /** 手机号 */
    private String     phone;
    /** 邮箱 */
    private String     email;

    /** 公司名称 */
    private String     companyName;
    /** 部门名称 */
    private String     department;

    /** 用户级别 */
    private int        level;

    /** 是否为上次登录用户 */
    private boolean    lastLogin;

    /**
     * 用户纬度
     */
    private double     userLatitude;

    /** 用户经度 */
    private double     userLongitude;

    /** 会话 ID */
    private String     sessionId;

    /** 令牌 */
    private String     token;

    /** 重新获取token用 */
    private String      refreshToken;

    /** 组织机构 ID */
    private int   organizationId;

    /** 锁定状态 */
    private int        lockState;

    /** 此字段表示此用户隶属于哪个租户 */
    private String     belongTenantId;

    private String     accessToken;

    private String    telephone;
    private String    mobile;
    private String    address;

    // 此字段为密钥，用于加密用户信息
    private final String secretKey = "SECRET_KEY_PLACEHOLDER";
    // 别名
    private String     alias;
    // 用户备注

    private String     remark;

    /**
     * 加密字符串
     */
    private String encryptValue(String password) {

        // An empty input or a failed encryption gives "" rather than null, so putOpt still writes
        // the key.
        String bcryptPassword = "";

        if (!TextUtils.isEmpty(password)) {
            try {
                // The key is derived from secretKey on every call. encryptValue and decryptValue
                // must use the same derivation, or stored values cannot be read back.
                byte[] aesKey = KeyUtils.derive(secretKey);
                bcryptPassword = CryptoUtil.encryptToHex(password, aesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bcryptPassword;
    }

    /**
     * 解密字符串
     */
    private String decryptValue(String password) {

        // An empty or undecryptable value loads as "", so a name that fails to decrypt becomes an
        // empty user name.
        String result = "";

        if (!TextUtils.isEmpty(password)) {
            try {
                byte[] aesKey = KeyUtils.derive(secretKey);
                result = CryptoUtil.decryptFromHex(password, aesKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public String getMobile() {
        return mobile;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDepartment() {
        return department;
    }

    /**
     * 用户等级
     */
    public int getLevel() {
        return level;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRight() {
        return right;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTelephone() {
        return telephone;
    }

    public double getUserLatitude() {
        return userLatitude;
    }

    public double getUserLongitude() {
        return userLongitude;
    }

    public String getAlias() {
        return alias;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isLastLogin() {
        return lastLogin;
    }

    /**
     * Writes only the login subset. Tokens, organization, tenant, lock state and contact fields
     * are left out, unlike toJson.
     */
    public JSONObject toLoginJson() {

        JSONObject json = super.toJson();

        try {
            json.putOpt("id", getId());
            json.putOpt("name", encryptValue(getUserName()));
            json.putOpt("password", encryptValue(getPassword()));
            json.put("isLastLogin", isLastLogin());

            // NaN coordinates are skipped because org.json's put throws JSONException for NaN.
            // That would jump to the catch and drop every field after it.
            if (!Double.isNaN(getUserLongitude())) {
                json.put("userLongitude", getUserLongitude());
            }
            if (!Double.isNaN(getUserLatitude())) {
                json.put("userLatitude", getUserLatitude());
            }

            json.putOpt("right", getRight());
            json.putOpt("sessionId", getSessionId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {

        super.fromJson(jsonObject);

        // A null object leaves the fields as they were. A missing coordinate comes back from
        // optDouble as NaN, which toJson then omits.
        if (jsonObject != null) {
            setUserId(jsonObject.optString("userId"));
            setUserName(decryptValue(jsonObject.optString("name")));
            setPassword(decryptValue(jsonObject.optString("password")));
            setLastLogin(jsonObject.optBoolean("isLastLogin"));
            setRight(jsonObject.optString("right"));
            setUserLongitude(jsonObject.optDouble("userLongitude"));
            setUserLatitude(jsonObject.optDouble("userLatitude"));
            setSessionId(jsonObject.optString("sessionId"));
            setAccessToken(jsonObject.optString(("accessToken")));
            setRefreshToken(jsonObject.optString("refreshToken"));
            setOrganizationId(jsonObject.optInt("organizationId"));
            setBelongTenantId(jsonObject.optString("belongTenantId"));
            // The lock state is stored under "isLocked" as an int, the same key toJson writes.
            setLockState(jsonObject.optInt("isLocked"));
            setTelephone(jsonObject.optString("telephone"));
            setMobile(jsonObject.optString("mobile"));
            setEmail(jsonObject.optString("email"));
            setAddress(jsonObject.optString("address"));
        }
    }

    /**
     * Full persistence form, including the tokens and contact fields that fromJson reads back.
     * Name and password go through encryptValue here too.
     */
    @Override
    public JSONObject toJson() {

        JSONObject json = super.toJson();

        try {

            json.putOpt("id", getId());
            json.putOpt("name", encryptValue(getUserName()));
            json.putOpt("password", encryptValue(getPassword()));
            json.put("isLastLogin", isLastLogin());

            if (!Double.isNaN(getUserLongitude())) {
                json.put("userLongitude", getUserLongitude());
            }
            if (!Double.isNaN(getUserLatitude())) {
                json.put("userLatitude", getUserLatitude());
            }

            json.putOpt("right", getRight());
            json.putOpt("sessionId", getSessionId());
            json.putOpt("accessToken", getAccessToken());
            json.putOpt("refreshToken", getRefreshToken());
            json.putOpt("organizationId", getOrganizationId());
            json.putOpt("belongTenantId", getBelongTenantId());
            json.putOpt("isLocked", getLockState());
            json.putOpt("telephone", getTelephone());
            json.putOpt("mobile", getMobile());
            json.putOpt("email", getEmail());
            json.putOpt("address", getAddress());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public boolean isAccessible(int code) {
        return true;
    }

    /**
     * right is a string of '0'/'1' flags, and code is a 1-based position in it. For example, with
     * right "0110", hasRight(2) is true, hasRight(1) is false, and hasRight(5) is false because it
     * is out of range. Any character other than '1' counts as no right.
     */
    public boolean hasRight(int code) {

        if (StringUtils.isEmpty(right)) {
            return false;
        }

        char[] codes = right.toCharArray();
        if (code > codes.length || code < 1) {
            return false;
        }

        char tempCode = codes[(code - 1)];
        switch (tempCode) {
            case '1':
                return true;

            case '0':
                return false;
        }
        return false;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Never returns null. A null userId maps to "", so toJson always writes "id".
     */
    public String getId() {
        return this.userId == null ? "" : this.userId;
    }

    /**
     * Returns "" for null, so encryptValue receives an empty value and produces "".
     */
    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;

    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRight(String right) {
        this.right = right;
    }

    /**
     * Returns "" for null, so encryptValue receives an empty value and produces "".
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public int getLockState() {
        return lockState;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public void setBelongTenantId(String belongTenantId) {
        this.belongTenantId = belongTenantId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAddress() {
        return address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getBelongTenantId() {
        return belongTenantId;
    }

    public String getExtra() {
        return extra;
    }

    public String getTicket() {
        return ticket;
    }

    public String getEmail() {
        return email;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLastLogin(boolean lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setUserLatitude(double userLatitude) {
        this.userLatitude = userLatitude;
    }

    public void setUserLongitude(double userLongitude) {
        this.userLongitude = userLongitude;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
