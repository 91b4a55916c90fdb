/*
 * Turns a BaseRequest into a JSON body for NetworkClient, and turns each response body's
 * resultCode and resultDesc into the BaseResponse's numeric code and description before the
 * response reads its own fields. An app ID set through setAppId is added to every outgoing body.
 */
package app.api;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.client.NetworkClient;
import sdk.cloud.net.http.BaseRequest;
import sdk.cloud.net.http.BaseResponse;
import sdk.cloud.net.http.HttpClient;
import app.net.http.ResponseCallback;
import app.net.util.CollectionUtils;
import sdk.cloud.net.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest implements HttpClient.Parser {
    private String appId;

    @Override
    public int send(ResponseCallback callback, BaseRequest request) {
        JSONObject params = request.toJson();
        if (!StringUtils.isEmpty(appId)) {
            try {
                params.putOpt("appID", appId);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return NetworkClient.getInstance().send(request.getUrl(), params, callback);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void parse(BaseResponse response, JSONObject body) {
        // The code already on the response is passed to parseCode as its second argument.
        int code = response.getCode();
        String resultCode = body.optString("resultCode");
        // An empty resultCode gives 3100007; "00000000" gives 0, matching
        // PassthroughHandler.RESULT_OK; any other value loses its leading zeros first, so
        // "00100234" is parsed as "100234".
        if (null == resultCode || resultCode.isEmpty()) {
            code = 3100007;
        } else {
            if (!"00000000".equals(resultCode)) {
                // Strip leading zeros before parsing the numeric result code.
                int idx = 0;
                while (idx < resultCode.length() && resultCode.charAt(idx) == '0') ++idx;
                code = CollectionUtils.parseCode(resultCode.substring(idx), code);
            } else {
                code = 0;
            }
        }
        // Code and description are stored before fromJson is called on the body.
        response.setCode(code);
        response.setDesc(body.optString("resultDesc"));
        response.fromJson(body);
    }

    @Override
    public void onResponse(BaseResponse response) {
        // do nothing.
    }
}
