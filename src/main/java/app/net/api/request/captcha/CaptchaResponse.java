/*
 * Reads the captchaData string from a response body after the base class's parsing.
 */
package app.net.api.request.captcha;

import sdk.cloud.net.http.BaseResponse;

import org.json.JSONObject;

public class CaptchaResponse extends BaseResponse {
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // A null body keeps captchaData null; a missing key gives an empty string instead.
        if(obj == null){
            return;
        }
        this.setCaptchaData(obj.optString("captchaData"));

    }
    //验证码数据

    private String captchaData;

    public void setCaptchaData(String captchaData) {
        this.captchaData = captchaData;
    }

    public String getCaptchaData() {
        return captchaData;
    }
}
