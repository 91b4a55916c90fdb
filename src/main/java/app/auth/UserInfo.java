/*
 * Holds one user's account, contact, location, branding and token data, read from JSON by
 * parseFrom and written back by toJson. parseFrom maps each known key onto a field through its
 * setter and uses defaults for absent keys. toJson writes the same keys back, plus password,
 * sessionId and isLastLogin, which parseFrom never reads. Some JSON keys differ from the field
 * names: userId and userName fill id and name, pcBGUrl fills pcBgUrl, and isLastLogin carries
 * lastLogin.
 */
package app.auth;

import sdk.cloud.common.log.Logger;
import app.net.model.ApiModel;
import app.core.entity.Identifiable;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data structure for user info.
 */
public class UserInfo extends ApiModel implements Identifiable {
    /**
     * Read with optInt, so it is 0 when the key is absent or cannot be read as a number.
     */
    private int organizationId;
    /**
     * user's phone number
     */
    private String mobile;
    /**
     * user's identity
     */
    private String id;
    /**
     * user's phone
     */
    private String phone;
    /**
     * user's mailbox
     */
    private String email;
    /**
     * login ID
     */
    private String loginName;
    /**
     * password
     */
    private String password;
    /**
     * user's telephone number
     */
    private String telephone;
    /**
     * user's address
     * */
    private String address;
    /**
     * user type
     */
    private String userType;
    /**
     *user's name
     * */
    private String name;
    /**
     * user's right
     */
    private String right;
    /**
     * account status
     * */
    private String status;

    /**
     * the business type of any user
     */
    private String businessType;
    /**
     * geographic location (longitude) of any user
     * */
    private double longitude;
    /**
     * geographic location (latitude) of any user
     * */
    private double latitude;
    /**
     * account status
     */
    private int isActive;
    /**
     * days of password expiration
     */
    private int pwdExpireDay;
    /**
     * last login flag
     * */
    private boolean lastLogin;
    /**
     * Not read by parseFrom. LoginResult sets it from the top-level sessionId of the login
     * response, and toJson writes it out.
     */
    private String sessionId;
    /**
     * resultCode and resultDesc are copied from the user JSON itself and echoed back by toJson.
     */
    private String resultCode;
    private String resultDesc;
    private String alias;
    private String domainName;
    /**
     * background image URL for PC
     * */
    private String pcBgUrl;
    /**
     * logo for PC
     * */
    private String pcLogoUrl;
    /**
     * access token
     * */
    private String accessToken;
    /**
     * refresh token
     * */
    private String refreshToken;
    private String belongTenantId;
    /**
     * Account lock / unlock status
     * */
    private int isLocked;


    public String getMobile() {
        return mobile;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public String getPcBgUrl() {
        return pcBgUrl;
    }

    public String getPcLogoUrl() {
        return pcLogoUrl;
    }

    public String getPhone() {
        return phone;
    }

    public int getPwdExpireDay() {
        return pwdExpireDay;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getRight() {
        return right;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * Returns 0 when the parsed JSON had no userLatitude or an empty one.
     */
    public double getUserLatitude() {
        return latitude;
    }

    public double getUserLongitude() {
        return longitude;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isLastLogin() {
        return lastLogin;
    }

    @Override
    public void parseFrom(JSONObject jsonModel) {
        super.parseFrom(jsonModel);
        // The null check comes only after super.parseFrom, so the base class sees the null first.
        // Every field here then keeps its current value.
        if (jsonModel == null) {
            return;
        }
        // only the key names are logged, the values hold tokens
        Logger.debug("parseFrom-->", String.valueOf(jsonModel.names()));
        // optString gives an empty string for an absent or JSON-null key, so none of the String
        // fields set in this method is null after parsing.
        setResultCode(jsonModel.optString("resultCode"));
        setResultDesc(jsonModel.optString("resultDesc"));
        setUserId(jsonModel.optString("userId"));
        setUserName(jsonModel.optString("userName"));
        setLoginName(jsonModel.optString("loginName"));
        setUserType(jsonModel.optString("userType"));
        setStatus(jsonModel.optString("status"));
        setPhone(jsonModel.optString("phone"));
        // An absent isActive becomes -1, which differs from a sent 0. An absent pwdExpireDay
        // becomes 0.
        setIsActive(jsonModel.optInt("isActive", -1));
        setPwdExpireDay(jsonModel.optInt("pwdExpireDay", 0));
        setBusinessType(jsonModel.optString("businessType"));
        setRight(jsonModel.optString("right"));
        // Coordinates are read as strings, so both numeric and text values are accepted: optString
        // turns 116.5 into "116.5", which parses back to 116.5. An empty or missing value gives 0.
        // Text that is not a number makes Double.parseDouble throw NumberFormatException out of
        // parseFrom.
        String longitude = jsonModel.optString("userLongitude");
        setUserLongitude(StringUtils.isEmpty(longitude) ? 0 : Double.parseDouble(longitude));
        String latitude = jsonModel.optString("userLatitude");
        setUserLatitude(StringUtils.isEmpty(latitude) ? 0 : Double.parseDouble(latitude));
        setAlias(jsonModel.optString("alias"));
        setDomainName(jsonModel.optString("domainName"));
        setPcBgUrl(jsonModel.optString("pcBGUrl"));
        setPcLogoUrl(jsonModel.optString("pcLogoUrl"));
        // These tokens come from the user object. LoginResult overwrites both with top-level
        // values right after this call.
        setAccessToken(jsonModel.optString("accessToken"));
        setRefreshToken(jsonModel.optString("refreshToken"));
        // optInt without a default, so an absent organizationId or isLocked becomes 0.
        setOrganizationId(jsonModel.optInt("organizationId"));
        setBelongTenantId(jsonModel.optString("belongTenantId"));
        setIsLocked(jsonModel.optInt("isLocked"));
        setTelephone(jsonModel.optString("telephone"));
        setMobile(jsonModel.optString("mobile"));
        setEmail(jsonModel.optString("email"));
        setAddress(jsonModel.optString("address"));
    }

    @Override
    public JSONObject toJson() {
        // Starts from the base class's JSON and adds this class's keys on top, so a key that
        // appears in both takes the value written here.
        JSONObject jsonObject = super.toJson();
        try {
            // getId returns an empty string for a null id, so userId is always written. putOpt
            // leaves out every other key whose value is null.
            jsonObject.putOpt("userId", getId());
            jsonObject.putOpt("userName", getName());

            jsonObject.putOpt("loginName", getLoginName());
            // The password is written whenever one has been set with setPassword; parseFrom never
            // fills it.
            jsonObject.putOpt("password", getPassword());
            jsonObject.putOpt("userType", getUserType());
            jsonObject.putOpt("status", getStatus());
            jsonObject.putOpt("phone", getPhone());
            jsonObject.putOpt("businessType", getBusinessType());
            // Primitive fields are boxed and always written. A NaN or infinite coordinate makes
            // putOpt throw JSONException, and the catch below then returns the object without any
            // of the keys from this point on.
            jsonObject.putOpt("userLongitude", getUserLongitude());
            jsonObject.putOpt("userLatitude", getUserLatitude());
            jsonObject.putOpt("right", getRight());
            // isActive is written as stored, so an object parsed without an isActive key sends -1.
            jsonObject.putOpt("isActive", getIsActive());
            jsonObject.putOpt("pwdExpireDay", getPwdExpireDay());
            // Written under isLastLogin. parseFrom reads no such key, so lastLogin only changes
            // through setLastLogin.
            jsonObject.putOpt("isLastLogin", lastLogin);
            jsonObject.putOpt("sessionId", getSessionId());
            jsonObject.putOpt("resultCode", getResultCode());
            jsonObject.putOpt("resultDesc", getResultDesc());
            jsonObject.putOpt("alias", getAlias());
            jsonObject.putOpt("domainName", getDomainName());
            jsonObject.putOpt("pcBGUrl", getPcBgUrl());
            jsonObject.putOpt("pcLogoUrl", getPcLogoUrl());

            jsonObject.putOpt("accessToken", getAccessToken());
            jsonObject.putOpt("refreshToken", getRefreshToken());
            jsonObject.putOpt("organizationId", getOrganizationId());
            jsonObject.putOpt("belongTenantId", getBelongTenantId());
            jsonObject.putOpt("isLocked", getIsLocked());
            jsonObject.putOpt("telephone", getTelephone());
            jsonObject.putOpt("mobile", getMobile());
            jsonObject.putOpt("email", getEmail());
            jsonObject.putOpt("address", getAddress());
        } catch (JSONException e) {
            // The stack trace goes to standard error, and the object filled so far is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPwdExpireDay(int pwdExpireDay) {
        this.pwdExpireDay = pwdExpireDay;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }


    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Named setUserId, but it fills id, the value that getId returns.
     */
    public void setUserId(String id) {
        this.id = id;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPcBgUrl(String pcBgUrl) {
        this.pcBgUrl = pcBgUrl;
    }

    public void setPcLogoUrl(String pcLogoUrl) {
        this.pcLogoUrl = pcLogoUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public String getBelongTenantId() {
        return belongTenantId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns -1 when the parsed JSON had no isActive key.
     */
    public int getIsActive() {
        return isActive;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public void setBelongTenantId(String belongTenantId) {
        this.belongTenantId = belongTenantId;
    }

    public void setLastLogin(boolean lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setUserLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setUserLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
