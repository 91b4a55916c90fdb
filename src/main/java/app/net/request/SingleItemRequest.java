/*
 * Requests one object of type T and hands it to a ResultCallback along with the result code.
 * parseBody creates a fresh T and lets it parse the MsgBody. onResponse then passes that stored
 * result on, so the current reply's data reaches the callback only after parseBody has run.
 */
package app.net.request;

import app.net.request.bean.ResponseBean;

import app.net.model.ApiModel;
import app.net.util.CollectionUtils;

import java.io.IOException;

import org.json.JSONObject;

/**
 * <p>single item request class.</p>
 *
 */
public class SingleItemRequest<T extends ApiModel> extends BaseRequest {

    public interface ResultCallback<T> {
        void onResult(int code, T result);
    }

    /**
     * callback for this request.
     */
    private ResultCallback<T> callback;

    private Class<T> type;

    /**
     * result to handle in response callback.
     */
    private T result;

    public SingleItemRequest(String url, Class<T> type) {
        this(url, type, true);
    }

    @Override
    public final ApiModel parseBody(JSONObject msgBody) {
        // Each reply replaces the previous result. If instantiation yields null, nothing is parsed
        // and null is returned.
        result = (T) CollectionUtils.newInstance(type);
        if (null != result) {
            result.parse(msgBody);
        }
        return result;
    }

    public void stop() {
        callback = null;
    }

    public SingleItemRequest(String url, Class<T> type, boolean useCache) {
        super(url, useCache);
        this.type = type;
    }

    @Override
    public final void onResponse(ResponseBean response) {
        // When the reply had no body, parseBody was skipped, so the result from an earlier reply,
        // or null, is passed on.
        if (null != callback) {
            callback.onResult(response.getHeader().getResultCode(), result);
        }
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    protected void onRequestFailed(int statusCode, IOException exception, JSONObject body) {
        throw new AbstractMethodError();
    }
}
