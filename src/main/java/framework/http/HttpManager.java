package framework.http;

import com.belvilor.smartpark.manager.app.MainExecutor;

import app.net.http.ResponseCallback;
import framework.handler.JsonResponseHandler;
import sdk.cloud.common.log.Logger;
import sdk.cloud.net.client.NetworkClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transport of the app's older request framework. A {@link Request} is POSTed to the app's server
 * through {@link NetworkClient} (the server and identity the app set up); a plain URL is fetched
 * with GET. Answers reach the handler on the main thread.
 */
public final class HttpManager {

    private static final int ERROR_NETWORK = 520;

    private static final HttpManager INSTANCE = new HttpManager();

    /** Last reply per request, kept for handlers made with useCache. */
    private final Map<String, JSONObject> cache = new ConcurrentHashMap<>();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** One call to the app's server: the API path and the JSON body POSTed there. */
    public static final class Request {
        private final String path;
        private final JSONObject body;

        public Request(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }

        String key() {
            return path + body;
        }
    }

    /**
     * Sends the request. Returns 0 when it went out, -1 when the app's server is not set up yet.
     */
    public int send(Request request, JsonResponseHandler handler) {
        return post(request, handler, false);
    }

    /**
     * As {@link #send(Request, JsonResponseHandler)}, but when the server cannot be reached the last
     * reply kept for the same request is handed over instead of the failure.
     */
    public int sendWithCache(Request request, JsonResponseHandler handler) {
        return post(request, handler, true);
    }

    /** GETs a full URL (a service outside the app's server) and hands its JSON to the handler. */
    public int send(final String url, final JsonResponseHandler handler) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                get(url, handler);
            }
        });
        return 0;
    }

    private int post(final Request request, final JsonResponseHandler handler, final boolean fromCache) {
        final String key = request.key();
        try {
            NetworkClient.getInstance().send(request.path, request.body, new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject body) {
                    if (handler.isUseCache()) {
                        cache.put(key, body);
                    }
                    json(handler, HttpURLConnection.HTTP_OK, body);
                }

                @Override
                public void onFailure(int code, String message) {
                    JSONObject cached = fromCache ? cache.get(key) : null;
                    if (cached != null) {
                        json(handler, HttpURLConnection.HTTP_OK, cached);
                    } else {
                        failure(handler, code, new IOException(message));
                    }
                }
            });
            return 0;
        } catch (IllegalStateException e) {
            Logger.error("server is not set up: ", e);
            return -1;
        }
    }

    private void get(String url, JsonResponseHandler handler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                failure(handler, status, new IOException(connection.getResponseMessage()));
                return;
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
                text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            json(handler, status, new JSONObject(text));
        } catch (IOException e) {
            failure(handler, ERROR_NETWORK, e);
        } catch (JSONException e) {
            failure(handler, HttpURLConnection.HTTP_OK, new IOException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void json(final JsonResponseHandler handler, final int status, final JSONObject body) {
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handler.deliverJson(status, withMsgBody(body));
            }
        });
    }

    /** The framework's requests read a reply's fields under "MsgBody"; the platform sends them at the top. */
    private static JSONObject withMsgBody(JSONObject reply) {
        try {
            return new JSONObject(reply.toString()).put("MsgBody", reply);
        } catch (JSONException e) {
            return reply;
        }
    }

    private static void failure(final JsonResponseHandler handler, final int status, final IOException e) {
        MainExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                handler.deliverFailure(status, e);
            }
        });
    }
}
