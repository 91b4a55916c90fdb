/*
 * Builds the JSON body that updates a live session's title and visibility. toJson adds liveTitle,
 * liveVisible, a fixed cuType of 3 and the clientNonce to the base request's JSON.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新直播信息
 *
 */
public class LiveUpdateRequest extends BaseRequest {
    /**
     * 可见类型 1-公开
     */
    public static final int VISIBLE_PUBLIC = 1;
    /**
     * 可见类型 2-私有
     */
    public static final int VISIBLE_PRIVATE = 2;

    //鉴权请求参数

    private String clientNonce;


    private String liveTitle;
    /**
     * Meant to hold VISIBLE_PUBLIC or VISIBLE_PRIVATE. An unset field stays 0 and is still sent.
     */
    private int liveVisible;


    public LiveUpdateRequest(String apiName) {
        super(apiName);
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        try {
            // liveTitle and clientNonce are left out while null. liveVisible is a boxed int, so it
            // is always present.
            obj.putOpt("liveTitle", getLiveTitle());
            obj.putOpt("liveVisible", getLiveVisible());
            obj.put("cuType", 3);//终端类型
            obj.putOpt("clientNonce", getClientNonce());//终端生成字符串，用于登录鉴权
        } catch (JSONException e) {
            Logger.error(e);
        }
        return obj;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public void setLiveVisible(int liveVisible) {
        this.liveVisible = liveVisible;
    }

    public String getClientNonce() {
        return clientNonce;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public int getLiveVisible() {
        return liveVisible;
    }

    public void setClientNonce(String clientNonce) {
        this.clientNonce = clientNonce;
    }
}
