/*
 * Sends a request whose reply body is ignored and reports only the header result code to a
 * DeleteCallback. parseBody returns null, onResponse forwards the code, and stop clears the
 * callback so later replies are dropped.
 */
package app.net.request;

import app.net.request.bean.ResponseBean;
import sdk.cloud.common.log.Logger;

import app.net.model.ApiModel;

import java.io.IOException;

import org.json.JSONObject;

/**
 * <p>method send to handle delete item request.</p>
 *
 */
public class DeleteRequest extends BaseRequest {

    public interface DeleteCallback {
        void onDeleted(int code);
    }

    /**
     * delete callback for this request.
     */
    private DeleteCallback callback;

    public DeleteRequest(String url) {
        this(url, true);
    }

    public DeleteRequest(String url, boolean useCache) {
        super(url, useCache);
    }

    /**
     * Only stores the callback and sends nothing, so send() or request(ApiModel) from BaseRequest
     * must still be called to start the request.
     */
    public void request(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(ResponseBean response) {
        if (null != callback) {
            callback.onDeleted(response.getHeader().getResultCode());
        }
    }

    public void handleDelete(String url) {
        Logger.warn("you should override this method to handle delete.");
    }

    @Override
    public final ApiModel parseBody(JSONObject msgBody) {
        return null;
    }

    public void stop() {
        this.callback = null;
    }

    protected void onRequestFailed(int statusCode, IOException exception, JSONObject body) {
        throw new AbstractMethodError();
    }
}
