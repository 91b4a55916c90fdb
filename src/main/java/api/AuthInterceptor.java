package api;

import sdk.cloud.net.client.ClientConfig;

import java.net.HttpURLConnection;

/**
 * Attaches the identity set by loginWithAppKey (USER: account and password) or
 * logoutWithAppKey (APP: app key and secret) to each request, as headers.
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
            connection.setRequestProperty("App-Key", config.getAppKey());
        }
        if (config.getAppSecret() != null) {
            connection.setRequestProperty("App-Secret", config.getAppSecret());
        }
    }
}
