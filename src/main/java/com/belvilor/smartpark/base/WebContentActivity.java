/*
 * Screen that shows either a URL or raw content through WebContentPresenter. The presenter is
 * created in the constructor and drives the views under the window's decor view. The static open
 * methods put a title with a URL, content, or content id and type into an Intent and start this
 * activity through ActivityNavigator. onCreate sets the layout, then initData passes the URL and
 * content to the presenter. The back key first asks the presenter to go back.
 */
package com.belvilor.smartpark.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belvilor.smartpark.R;
import com.belvilor.smartpark.manager.activity.ActivityNavigator;
import com.belvilor.smartpark.core.web.WebContentPresenter;
import com.belvilor.smartpark.utils.ToastUtils;

import sdk.cloud.common.log.Logger;
import lib.common.base.util.MediaPathUtils;
import sdk.cloud.net.util.StringUtils;

/**
 * 显示网页内容界面
 *
 */
public class WebContentActivity extends BaseActivity implements WebContentPresenter.ContentView,
        WebContentPresenter.ContentListener {

    public static final String TITLE_KEY = "title", URL_KEY = "url", CONTENT_ID_KEY = "content_id", TYPE_KEY = "type",
            CONTENT_KEY = "content";

    private WebContentPresenter presenter;

    public WebContentActivity() {

        // The presenter exists before onCreate, so onDestroy and onKeyDown call it without null
        // checks.
        presenter = new WebContentPresenter(this);
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadStart() {

    }

    private void initData() {

        Intent intent = getIntent();
        if (null != intent) {
            String title = intent.getStringExtra(TITLE_KEY);
            setTitleText(title);

            String url = intent.getStringExtra(URL_KEY);
            String content = intent.getStringExtra(CONTENT_KEY);

            // The layout is set before this call, so the presenter can find its views under the
            // decor view.
            presenter.init(getWindow().getDecorView(), url, content);
        }

        presenter.setListener(this);
    }

    public static void openContentAuto(String title, String data) {
        // MediaPathUtils.isUrl decides: data it recognises as a URL is loaded, and anything else
        // is shown as content.
        if (MediaPathUtils.isUrl(data)) {
            openUrl(title, data);
        } else {
            openContent(title, data);
        }
    }

    public static void openContent(String title, String content) {
        // Empty content shows a toast through the navigator's context and opens nothing.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showMessageRes(ActivityNavigator.getInstance().getContext(), R.string.error_common_link_empty);
            Logger.error("content is empty");
            return;
        }

        Intent intent = new Intent();

        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CONTENT_KEY, content);

        ActivityNavigator.getInstance().startActivity(intent, WebContentActivity.class);
    }

    public static void openUrl(String title, String url) {
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showMessageRes(ActivityNavigator.getInstance().getContext(), R.string.error_common_link_empty);
            Logger.error("url is empty");
            return;
        }

        Intent intent = new Intent();

        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(URL_KEY, url);

        ActivityNavigator.getInstance().startActivity(intent, WebContentActivity.class);
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        presenter.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_base);

        initData();
    }

    @Override
    protected void onDestroy() {

        // The presenter is released before the base class closes dialogs and unregisters the
        // activity.
        presenter.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When presenter.goBack() returns true the key is consumed; otherwise default back
            // handling runs.
            if (presenter.goBack()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onUrlChanged(String url) {

    }

    @Override
    public void onReceivedDescription(String description) {

    }

    public static void openContentById(String contentId, int type) {
        // Unlike openUrl and openContent, an empty id only logs and shows no toast.
        if (StringUtils.isEmpty(contentId)) {
            Logger.error("contentId is empty");
            return;
        }

        Intent intent = new Intent();

        intent.putExtra(CONTENT_ID_KEY, contentId);
        intent.putExtra(TYPE_KEY, type);

        ActivityNavigator.getInstance().startActivity(intent, WebContentActivity.class);
    }
}
