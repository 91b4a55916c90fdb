/*
 * Parses a login response into a UserInfo, taking profile fields from the nested userInfo object
 * and the tokens and session id from the top level of the response. It writes that UserInfo back
 * out under userInfo.
 */
package app.auth;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResult extends BaseResponse {

    private UserInfo userInfo;

    @Override
    public void parseFrom(JSONObject jsonModel) {
        super.parseFrom(jsonModel);
        // only the key names are logged, the values hold tokens
        Logger.debug("userinfo-->", String.valueOf(jsonModel.names()));
        UserInfo userInfo = new UserInfo();
        userInfo.parseFrom(jsonModel.optJSONObject("userInfo"));
        // These top-level values overwrite whatever the nested object held. optString turns a
        // missing key into an empty string, not null.
        userInfo.setAccessToken(jsonModel.optString("accessToken"));
        userInfo.setRefreshToken(jsonModel.optString("refreshToken"));
        userInfo.setSessionId(jsonModel.optString("sessionId"));
        setUserInfo(userInfo);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonModel = super.toJson();
        try {
            UserInfo userInfo = getUserInfo();
            // With no UserInfo the value is null, and putOpt then leaves the key out.
            jsonModel.putOpt("userInfo", userInfo != null ? userInfo.toJson() : null);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonModel;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
