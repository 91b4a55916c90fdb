/*
 * Keeps one terminal-user access token in a process-wide singleton. getToken returns the cached
 * value at once, or asks CloudApiClient for a token and caches a non-empty result. On failure it
 * reports null. clearToken empties the cache, so the next call goes back to the server.
 */
package com.belvilor.smartpark.utils;

import api.CloudApiClient;
import sdk.cloud.net.util.StringUtils;

/**
 * 终端用户 token：首次使用时向服务器获取（/uas/v1/api/user/token），之后使用缓存，退出登录时清除
 */
public class TokenProvider {

    private static final TokenProvider INSTANCE = new TokenProvider();

    private volatile String token;

    public static TokenProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 获取 token，有缓存时直接回调，否则请求服务器后回调；失败时回调 null
     */
    public void getToken(TokenCallback callback) {
        // The volatile field is read once, so the empty check and the callback see the same value
        // even if clearToken runs in between.
        String cached = token;
        if (!StringUtils.isEmpty(cached)) {
            callback.onToken(cached);
            return;
        }
        CloudApiClient.getInstance().getTokenAccess((isSuccess, status, response) -> {
            if (isSuccess && null != response && !StringUtils.isEmpty(response.getAccessToken())) {
                // Only a successful, non-empty token is cached; after a failure the cache stays
                // empty and the next call tries again.
                token = response.getAccessToken();
                callback.onToken(token);
            } else {
                callback.onToken(null);
            }
        });
    }

    public void clearToken() {
        token = null;
    }

    public interface TokenCallback {
        void onToken(String token);
    }
}
