/*
 * A single-page activity: the static starters put a layout resource and a title resource into
 * intent extras, and onCreate reads them back to set the content view and toolbar title.
 */
package com.belvilor.app.core.base;

import android.content.Intent;
import android.os.Bundle;

import lib.common.base.core.activity.ActivityManager;

/**
 * 单页面类Activity
 */
public class ContentActivity extends ToolbarActions {

    private static final String CONTENT_RES_KEY = "content_res";

    private static final String TITLE_RES_KEY = "title_res";


    /**
     * Activity跳转
     *
     * @param contentRes 内容布局资源
     * @param titleRes   标题资源
     */
    public static void start(int contentRes, int titleRes) {
        Intent intent = new Intent();
        intent.putExtra(CONTENT_RES_KEY, contentRes);
        intent.putExtra(TITLE_RES_KEY, titleRes);

        ActivityManager.getInstance().startActivity(intent, ContentActivity.class);
    }

    /**
     * Activity跳转，需要返回结果
     *
     * @param contentRes  内容布局资源
     * @param titleRes    标题资源
     * @param requestCode 请求码
     */
    public static void startForResult(int contentRes, int titleRes, int requestCode) {

        Intent intent = new Intent();
        intent.putExtra(CONTENT_RES_KEY, contentRes);
        intent.putExtra(TITLE_RES_KEY, titleRes);

        ActivityManager.getInstance().startActivityForResult(intent, requestCode, ContentActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyIntentExtras();
    }

    private void applyIntentExtras() {
        int contentRes = getIntent().getIntExtra(CONTENT_RES_KEY, 0);
        int titleRes = getIntent().getIntExtra(TITLE_RES_KEY, 0);

        // A missing extra reads as 0, and any non-positive value is skipped, leaving the activity
        // without that layout or with its default title.
        if (contentRes > 0) {
            setContentView(contentRes);
        }
        if (titleRes > 0) {
            setToolbarTitle(titleRes);
        }
    }
}
