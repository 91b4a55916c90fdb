package sdk.cloud.net.client;

import api.AuthInterceptor;
import app.net.http.ResponseCallback;
import sdk.cloud.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

/**
 * POSTs request bodies as JSON to the configured server, on worker threads, with the identity
 * set by setAuth.
 */
public final class NetworkClient {

    /** Code given when the server cannot be reached, does not answer in time, or answers no JSON. */
    private static final int ERROR_NETWORK = 520;
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 20000;

    private static final NetworkClient INSTANCE = new NetworkClient();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "network-client");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger lastId = new AtomicInteger();
    private volatile ClientConfig config;
    private volatile ClientConfig auth;

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void init(ClientConfig config) {
        this.config = config;
    }

    public void setAuth(ClientConfig auth) {
        this.auth = auth;
    }

    public boolean hasAuth() {
        return auth != null;
    }

    /** Sends body to path under the base URL; the answer goes to callback. Returns the call's id. */
    public int send(final String path, final JSONObject body, final ResponseCallback callback) {
        final ClientConfig server = config;
        if (server == null) {
            throw new IllegalStateException("NetworkClient is not initialized.");
        }
        final ClientConfig identity = auth;
        executor.execute(() -> post(server, identity, path, body, callback));
        return lastId.incrementAndGet();
    }

    private void post(ClientConfig server, ClientConfig identity, String path, JSONObject body,
                      ResponseCallback callback) {
        HttpURLConnection connection = null;
        String text;
        try {
            connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (server.getSslSocketFactory() != null) {
                    https.setSSLSocketFactory(server.getSslSocketFactory());
                }
                if (server.getHostnameVerifier() != null) {
                    https.setHostnameVerifier(server.getHostnameVerifier());
                }
            }
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            if (identity != null) {
                for (AuthInterceptor interceptor : identity.getInterceptors()) {
                    interceptor.intercept(connection, identity);
                }
            }
            byte[] bytes = (body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFailure(status, connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                text = readAll(in);
            }
        } catch (IOException | RuntimeException e) {
            Logger.error("POST ", path, " failed: ", e);
            callback.onFailure(ERROR_NETWORK, e.getMessage());
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        JSONObject reply;
        try {
            reply = new JSONObject(text);
        } catch (JSONException e) {
            Logger.error("POST ", path, " answered no JSON: ", e);
            callback.onFailure(ERROR_NETWORK, e.getMessage());
            return;
        }
        callback.onSuccess(reply);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
