/*
 * Builds the JSON body that starts a live session by adding the caller's liveId and clientNonce,
 * plus a fixed cuType of 3, to the base request's JSON.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始直播请求
 *
 */
public class LiveStartRequest extends BaseRequest {

    //鉴权请求参数

    private String clientNonce;
    private String liveId;

    public LiveStartRequest(String apiName) {
        super(apiName);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // liveId and clientNonce are left out while null, because putOpt skips null values, so
            // set both before toJson.
            obj.putOpt("liveId", this.liveId);
            obj.put("cuType", 3);//终端类型
            obj.putOpt("clientNonce", getClientNonce());//终端生成字符串，用于登录鉴权
        } catch (JSONException e) {
            Logger.error(e);
        }
        return obj;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
