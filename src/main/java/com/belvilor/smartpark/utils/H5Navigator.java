/*
 * Builds the addresses of the app's hash-routed H5 pages and opens some of them in
 * WebContentActivity. Each address is a scheme, the configured host and port, a fixed route path
 * and then a token query. The get*Url methods return the address at once, using TokenProvider's
 * token only if its callback has already run. The open* methods wait for that callback and launch
 * the page only when the token is non-empty.
 */
package com.belvilor.smartpark.utils;

import sdk.cloud.net.util.StringUtils;

import com.belvilor.smartpark.AppSettings;
import com.belvilor.smartpark.R;
import com.belvilor.smartpark.UserSession;
import com.belvilor.smartpark.base.WebContentActivity;
import com.belvilor.smartpark.manager.app.AppContextProvider;

public class H5Navigator {

    public static final String JS_BRIDGE_NAME = "JsToAndroid";

    /**
     * Route paths sit after '#', so the token query appended later lands inside the URL fragment
     * rather than the server query string.
     */
    private static final String MANAGE_PATH = "/AIh5/#/manage";

    private static final String HOME_PATH = "/AIh5/#/home";

    private static final String WORK_SHEET_PATH = "/AIh5/#/workSheet";

    private static final String WORK_CREATE_PATH = "/AIh5/#/workCreate";

    /**
     * 管理页面地址
     *
     * @return
     */
    public static String getManageUrl() {
        return appendToken(buildBaseUrl(MANAGE_PATH));
    }

    /**
     * 总览页面地址
     *
     * @return
     */
    public static String getHomeUrl() {
        return appendToken(buildBaseUrl(HOME_PATH));
    }

    /**
     * 工单
     *
     * @return
     */
    public static String getWorkSheetUrl() {
        return appendToken(buildBaseUrl(WORK_SHEET_PATH));
    }

    /**
     * 工单创建
     *
     * @return
     */
    public static String getWorkCreateUrl() {
        return appendToken(buildBaseUrl(WORK_CREATE_PATH));
    }

    public static void openHome() {
        // The title comes from a string resource, which openTitledPage resolves with the
        // application context before the token is requested.
        openTitledPage(R.string.app_name, HOME_PATH);
    }

    public static void openWorkSheet() {
        openTitledPage(R.string.module_manage_ticket_manage, WORK_SHEET_PATH);
    }

    private static void openTitledPage(int titleId, String base) {
        String title = AppContextProvider.getInstance().getContext().getString(titleId);
        String url = buildBaseUrl(base);
        openWithToken(title, url);
    }

    private static String appendToken(String url) {
        final String[] tempUrl = new String[1];
        // A lambda cannot assign a local variable, so it writes into this one-element array; the
        // value is seen only if getToken runs the callback before the check below.
        TokenProvider.getInstance().getToken(token -> {
            String queryString = buildTokenQuery(token);
            tempUrl[0] = url + queryString;
        });
        // The first fetch answers later: the login's access token (the same token) serves until then.
        return null != tempUrl[0] ? tempUrl[0] : url + buildTokenQuery(UserSession.getCurrentUser().getAccessToken());
    }

    private static String buildTokenQuery(String token) {
        // Example: token abc and nonce n1 give ?token=abc&clientNonce=n1&cuType=3; a null token is
        // concatenated as the text null.
        return "?token=" + token + "&clientNonce=" + UserSession.getClientNonce() + "&cuType=3";
    }

    /**
     * 页面跳转
     *
     * @param title 标题
     * @param url   url
     */
    private static void openWithToken(String title, String url) {
        TokenProvider.getInstance().getToken(token -> {
            // An empty token shows a load-failure toast and opens no page.
            if (StringUtils.isEmpty(token)) {
                ToastUtils.showRes(AppContextProvider.getInstance().getContext(), R.string.error_common_loading_fail);
                return;
            }

            String targetUrl = url + buildTokenQuery(token);
            WebContentActivity.openContentAuto(title, targetUrl);
        });
    }

    private static String buildBaseUrl(String context) {
        String ip = AppSettings.getInstance().getClientRequestIp();
        String port = AppSettings.getInstance().getClientRequestPort();
        String scheme = "http://";

        if (port.equals("10002")) {
            scheme = "https://";
        }

        String url = scheme + ip + ":" + port + context;

        return url;
    }

}
