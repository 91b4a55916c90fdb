package framework.handler;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Receives the answer of one {@link framework.http.HttpManager} exchange on the main thread: the
 * JSON the server sent, or the failure.
 */
public abstract class JsonResponseHandler {

    /** Whether HttpManager keeps this handler's replies, to answer from them when offline. */
    private final boolean useCache;

    public JsonResponseHandler(boolean useCache) {
        this.useCache = useCache;
    }

    public final boolean isUseCache() {
        return useCache;
    }

    /** Called by HttpManager on the main thread with the server's JSON. */
    public final void deliverJson(int statusCode, JSONObject body) {
        onJson(statusCode, body);
    }

    /** Called by HttpManager on the main thread when no JSON came back. */
    public final void deliverFailure(int statusCode, IOException exception) {
        onFailure(statusCode, exception);
    }

    /**
     * The server answered with JSON.
     *
     * @param statusCode the HTTP status
     * @param body the reply
     */
    protected abstract void onJson(int statusCode, JSONObject body);

    /**
     * No JSON came back: the server was not reached (520), or answered with an error status.
     */
    protected abstract void onFailure(int statusCode, IOException exception);
}
