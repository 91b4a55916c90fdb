/*
 * Authenticated request that names, in its api field, the interface a numeric captcha is fetched
 * for, and adds that name to the base JSON.
 */
package app.net.api.request.captcha;

import app.api.AuthenticatedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaRequest extends AuthenticatedRequest {
    public CaptchaRequest(String apiName) {
        super(apiName);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // Left out of the body while api is null, because putOpt skips null values.
            obj.putOpt("api", this.getApi());//数字验证码所要调用的接口
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setApi(String api) {
        this.api = api;
    }

    private String api;


    public String getApi() {
        return api;
    }

}
