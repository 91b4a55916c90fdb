/*
 * Reads a single stream url from a response after the base parse, and writes it back in toJson.
 */
package app.net.api.request.live;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description: 获取视频流
 */
public class LiveUrlData extends BaseResponse {


    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);

        // A missing url key gives an empty string, which toJson then writes. Only a url that is
        // still null is left out.
        this.setUrl(obj.optString("url"));

    }

    /**
     * 视频流路径
     */

    private String url;


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        try {
            jsonObject.putOpt("url", getUrl());
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jsonObject;
    }
}
