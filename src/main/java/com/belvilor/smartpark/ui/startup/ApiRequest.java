/*
 * Request whose JSON body is the text given to setBody, parsed when toJson is called.
 */
package com.belvilor.smartpark.ui.startup;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.http.BaseRequest;

/**
 * 请求体为给定JSON文本的请求
 */
public class ApiRequest extends BaseRequest {

    private String body;

    public ApiRequest(String url) {
        super(url);
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public JSONObject toJson() {
        // With no body, or with text that is not a JSON object, the request sends an empty object,
        // and parse errors are only logged.
        if (null == body) {
            return new JSONObject();
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            Logger.exception(e);
            return new JSONObject();
        }
    }
}
