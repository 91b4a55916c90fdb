/*
 * Response holding the URL of a recording file; fromJson reads it after the base fields and toJson
 * writes it back.
 */
package app.platform.module.api.record;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseResponse;

/**
 * 录像文件url
 */
public class RecordUrl extends BaseResponse {
    private String url;

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);

        // optString gives "" when the key is absent, so url is never null after parsing.
        setUrl(json.optString("url"));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();

        try {
            jsonObject.putOpt("url",getUrl());
        } catch (JSONException e) {
            Logger.logException(e);
        }

        return jsonObject;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
