/*
 * Builds the JSON body for an authentication call by adding a fixed cuType of 3 and the caller-set
 * clientNonce to the base request's JSON.
 */
package app.net.api.request.auth;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 鉴权请求
 *
 */
public class AuthRequest extends BaseRequest {
    //鉴权请求参数

    private String clientNonce;


    public AuthRequest(String apiName) {
        super(apiName);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            obj.put("cuType", 3);//终端类型
            // putOpt leaves the key out while clientNonce is null, so setClientNonce must run
            // before toJson for the nonce to be sent.
            obj.putOpt("clientNonce", getClientNonce());//终端生成字符串，用于登录鉴权
        } catch (JSONException e) {
            Logger.error(e);
        }
        return obj;
    }


    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }


    public String getClientNonce() {
        return clientNonce;
    }
}
