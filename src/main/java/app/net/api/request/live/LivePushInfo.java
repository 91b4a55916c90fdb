/*
 * Holds the live id and push URL read from a response. parse reads liveId and livePushUrl after
 * the base parse, and toJson adds both to the base response's JSON.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description: 获取直播推流地址
 */
public class LivePushInfo extends BaseResponse {
    /**
     * 直播ID
     */
    private String liveId;
    /**
     * 推流地址
     */
    private String livePushUrl;

    public String getLiveId() {
        return liveId;
    }

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // Missing keys give empty strings from optString rather than null.
        this.setLiveId(obj.optString("liveId"));
        this.setLivePushUrl(obj.optString("livePushUrl"));
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // putOpt skips null values, so fields that were never parsed or set stay out of the
            // output.
            jsonObject.putOpt("liveId", getLiveId());
            jsonObject.putOpt("livePushUrl", livePushUrl);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonObject;
    }
}
