/*
 * Sets up a WebView found in a root view, loads a URL or inline HTML into it, and relays page
 * events and JavaScript bridge calls to one ContentListener. PageClient and the title callback
 * call the listener directly. JsBridge methods, which page scripts call, are posted to the main
 * looper and dropped if the listener has been cleared by then. loadUrl, loadJavascript and goBack
 * do nothing until init has found the WebView. destroy detaches the listener and tears the WebView
 * down. Several public methods are alternate names that forward to one another.
 */
package com.belvilor.smartpark.core.web;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.utils.H5Navigator;

import sdk.cloud.common.log.Logger;
import sdk.cloud.net.util.StringUtils;

/**
 * 网页内容：在界面的WebView中加载地址或内容，页面事件及页面通过JS桥（JsToAndroid）发来的请求交给监听者
 */
public class WebContentPresenter {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ContentView contentView;

    private WebView webView;

    private ContentListener listener;

    public WebContentPresenter(ContentView contentView) {
        this.contentView = contentView;
    }

    /**
     * 在root中的WebView上加载url，url为空时显示content
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init(View root, String url, String content) {
        // The root must contain the id web_view; without it the presenter stays unattached and
        // later calls do nothing.
        webView = root.findViewById(R.id.web_view);
        if (null == webView) {
            Logger.error("no web view in " + contentView);
            return;
        }

        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for page scripts and the bridge; wide viewport with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each title goes to all three title callbacks, so a listener may implement
                // whichever one it uses.
                if (null != listener && null != title) {
                    listener.onReceivedTitle(title);
                    listener.onTitleChanged(title);
                    listener.onPageTitle(title);
                }
            }
        });
        // Exposed to page scripts under H5Navigator.JS_BRIDGE_NAME; destroy removes it under the
        // same name.
        webView.addJavascriptInterface(new JsBridge(), H5Navigator.JS_BRIDGE_NAME);

        // A non-empty url wins. content is loaded only when url is empty, with a null base URL,
        // and when both are empty nothing is loaded.
        if (!StringUtils.isEmpty(url)) {
            loadUrl(url);
        } else if (!StringUtils.isEmpty(content)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    public void attach(View root, String url, String content) {
        init(root, url, content);
    }

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }

    public void setContentListener(ContentListener listener) {
        setListener(listener);
    }

    public void loadUrl(String url) {
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    /**
     * 执行页面脚本，如 javascript:getImgUrl(...)
     */
    public void loadJavascript(String script) {
        if (null == webView) {
            return;
        }
        // Strips a leading javascript: prefix because evaluateJavascript takes bare script, so
        // "javascript:getImgUrl(1)" runs as "getImgUrl(1)". The null callback discards any return
        // value.
        String code = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        webView.evaluateJavascript(code, null);
    }

    public void evaluateJs(String script) {
        loadJavascript(script);
    }

    /**
     * 网页可后退时后退并返回true
     */
    public boolean goBack() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public boolean handleBack() {
        return goBack();
    }

    public void destroy() {
        // Clearing the listener first makes already posted bridge actions skip their run, and
        // nulling the WebView makes later calls return early.
        listener = null;
        if (null != webView) {
            webView.removeJavascriptInterface(H5Navigator.JS_BRIDGE_NAME);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    public void release() {
        destroy();
    }

    /**
     * Bridge methods arrive on a WebView background thread; posting moves them to the main thread,
     * and the null check there covers a destroy that happened in between.
     */
    private void post(Runnable action) {
        mainHandler.post(() -> {
            if (null != listener) {
                action.run();
            }
        });
    }

    private class PageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (null != listener) {
                listener.onLoadStart();
                listener.onLoadStart(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != listener) {
                listener.onLoadFinish();
                listener.onLoadFinish(url);
                listener.onPageLoaded();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only errors of the main document are reported; failures of images, scripts and other
            // subresources are ignored.
            if (null != listener && request.isForMainFrame()) {
                listener.onLoadError();
                listener.onPageError();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Reports each URL the WebView records in its history, including reloads.
            if (null != listener) {
                listener.onUrlChanged(url);
            }
        }
    }

    /**
     * 页面调用的方法（window.JsToAndroid.xxx），在主线程交给监听者
     */
    public class JsBridge {

        @JavascriptInterface
        public void jumpToApp(String name, int type) {
            // Only a listener that also implements WebRequestListener receives jumpToApp; other
            // listeners ignore it.
            post(() -> {
                if (listener instanceof WebRequestListener) {
                    ((WebRequestListener) listener).onWebRequest(name, type);
                }
            });
        }

        @JavascriptInterface
        public void onAlarmClicked(String alarmDetail) {
            // The listener is read when the posted action runs, after post has just checked on the
            // same thread that it is not null.
            post(() -> listener.onAlarmClicked(alarmDetail));
        }

        @JavascriptInterface
        public void onCameraClicked(String cameraInfo) {
            post(() -> listener.onCameraClicked(cameraInfo));
        }

        @JavascriptInterface
        public void pickImages() {
            // One page call fires both image-picking callbacks, in this order.
            post(() -> {
                listener.onPickImage();
                listener.pickImages();
            });
        }

        @JavascriptInterface
        public void getAlarmInfo() {
            post(() -> listener.sendAlarmInfo());
        }

        @JavascriptInterface
        public void reload() {
            post(() -> listener.onReload());
        }
    }

    /**
     * 显示网页内容的界面
     */
    public interface ContentView {
    }

    /**
     * 页面事件及页面请求，界面只实现用到的方法
     */
    public interface ContentListener {

        default void onLoadStart() {
        }

        default void onLoadStart(String url) {
        }

        default void onLoadFinish() {
        }

        default void onLoadFinish(String url) {
        }

        default void onLoadError() {
        }

        default void onPageLoaded() {
        }

        default void onPageError() {
        }

        default void onReceivedTitle(String title) {
        }

        default void onTitleChanged(String title) {
        }

        default void onPageTitle(String title) {
        }

        default void onUrlChanged(String url) {
        }

        default void onReceivedDescription(String description) {
        }

        default void onAlarmClicked(String alarmDetail) {
        }

        default void onCameraClicked(String cameraInfo) {
        }

        default void onPickImage() {
        }

        default void pickImages() {
        }

        default void sendAlarmInfo() {
        }

        default void onReload() {
        }
    }

    /**
     * 页面请求打开应用内功能
     */
    public interface WebRequestListener extends ContentListener {

        void onWebRequest(String name, int type);
    }
}
