package api;

import sdk.cloud.net.client.ClientConfig;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Attaches the identity set by loginWithAppKey (USER: account and password) or
 * logoutWithAppKey (APP: app key and secret) to each request, as headers (URL-encoded UTF-8,
 * since an account name may hold any character).
 */
public class AuthInterceptor {

    public enum Type {
        USER,
        APP
    }

    private final Type type;

    public AuthInterceptor(Type type) {
        this.type = type;
    }

    public void intercept(HttpURLConnection connection, ClientConfig config) {
        connection.setRequestProperty("Auth-Type", type.name());
        if (config.getAppKey() != null) {
            connection.setRequestProperty("App-Key", encode(config.getAppKey()));
        }
        if (config.getAppSecret() != null) {
            connection.setRequestProperty("App-Secret", encode(config.getAppSecret()));
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
