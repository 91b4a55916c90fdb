package app.net.request.bean;

import com.belvilor.smartpark.UserSession;

import app.net.model.ApiModel;
import framework.http.HttpManager;
import sdk.cloud.common.log.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request of the older request framework: the API path (area) it is sent to and its body. The
 * app's session fields (clientNonce, cuType) go with every body, as the server expects them.
 */
public class RequestBean {

    private String area;

    private ApiModel body;

    public RequestBean() {
    }

    public RequestBean(String area) {
        this.area = area;
    }

    public void setBody(ApiModel body) {
        this.body = body;
    }

    /** The request as HttpManager sends it: the path and the JSON of session and body fields. */
    public HttpManager.Request encode() {
        JSONObject json;
        try {
            json = new JSONObject(UserSession.getRequestBody());
            if (body != null) {
                JSONObject fields = body.toJson();
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, fields.opt(key));
                }
            }
        } catch (JSONException e) {
            Logger.exception(e);
            json = new JSONObject();
        }
        return new HttpManager.Request(area, json);
    }
}
