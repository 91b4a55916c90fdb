/*
 * Reads the response's nested userInfo object into the UserInfo instance that this class creates
 * up front.
 */
package app.net.api.request.misc;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class UserResponse extends BaseResponse {
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // A missing userInfo key passes null to UserInfo.parse, which checks for null itself.
        if(obj == null){
            return;
        }
        //用户信息
        this.userInfo.parse(obj.optJSONObject("userInfo"));
    }

    //用户信息
    private UserInfo userInfo = new UserInfo();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
