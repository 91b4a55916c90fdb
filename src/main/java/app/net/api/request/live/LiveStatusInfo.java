/*
 * Reads a live session's status code and play URL from a response and can write them back to JSON.
 * The STATUS_ constants name the codes 0 to 2 that liveStatus holds.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播状态信息
 *
 */
public class LiveStatusInfo extends BaseResponse {
    /**
     * 直播未开始
     */
    public static final int STATUS_NOT_STARTED = 0;
    /**
     * 直播中
     */
    public static final int STATUS_LIVING = 1;
    /**
     * 直播结束
     */
    public static final int STATUS_ENDED = 2;

    private String livePlayUrl;

    public String getLivePlayUrl() {
        return livePlayUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLivePlayUrl(String livePlayUrl) {
        this.livePlayUrl = livePlayUrl;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    private int liveStatus;

    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);
        // A missing liveStatus parses as 0, the same value as STATUS_NOT_STARTED, so an absent
        // status cannot be told apart from not started.
        this.setLiveStatus(obj.optInt("liveStatus"));
        this.setLivePlayUrl(obj.optString("livePlayUrl"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            // liveStatus is boxed and always written, while livePlayUrl is skipped only when it is
            // null.
            jsonObject.putOpt("liveStatus", getLiveStatus());
            jsonObject.putOpt("livePlayUrl", getLivePlayUrl());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonObject;
    }
}
