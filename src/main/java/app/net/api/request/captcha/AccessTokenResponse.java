/*
 * Reads the accessToken field from a response body after the base class parses its shared fields.
 */
package app.net.api.request.captcha;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class AccessTokenResponse extends BaseResponse {
    // 使用这个数字验证码，仅限于这一次请求调用
    private String accessToken;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // A null body leaves accessToken null, while a body without the key gives an empty string
        // from optString.
        if (obj == null) {
            return;
        }
        this.setAccessToken(obj.optString("accessToken"));
    }


    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
