/*
 * Opens a generic activity whose content layout and title come from resource ids carried in the
 * launch Intent. Both static start methods store the two ids as extras and launch through
 * ActivityNavigator. onCreate reads them back after the superclass setup and applies each one only
 * if it is positive.
 */
package com.belvilor.smartpark.base;

import android.content.Intent;
import android.os.Bundle;

import com.belvilor.smartpark.manager.activity.ActivityNavigator;

/**
 * 基于资源传递的Activity
 */
public class ResourceActivity extends BaseActivity {

    /** 内容视图资源 */
    private static final String CONTENT_RES_KEY = "content_res";

    /** 标题资源 */
    private static final String TITLE_RES_KEY = "title_res";

    /**
     * 应用Intent传输的资源
     */
    private void applyResources() {
        int contentSource = getIntent().getIntExtra(CONTENT_RES_KEY, 0);
        int titleSource = getIntent().getIntExtra(TITLE_RES_KEY, 0);

        // A missing extra reads as 0, and non-positive ids are skipped. Passing 0 for either
        // argument leaves the content view or the title as the base activity set it.
        if (contentSource > 0) {
            setContentView(contentSource);
        }

        if (titleSource > 0) {
            setTitleResId(titleSource);
        }
    }

    /**
     * 跳转到当前Activity显示
     *
     * @param contentResId 内容视图资源
     * @param titleResId   标题资源
     */
    public static void start(int contentResId, int titleResId) {
        Intent intent = new Intent();
        intent.putExtra(CONTENT_RES_KEY, contentResId);
        intent.putExtra(TITLE_RES_KEY, titleResId);
        ActivityNavigator.getInstance().startActivity(intent, ResourceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so the base activity's setup has finished before the content
        // view and title are applied.
        applyResources();
    }

    /**
     * 跳转到当前Activity显示
     *
     * @param contentResId 内容视图资源
     * @param titleResId   标题资源
     * @param requestCode  请求代码
     */
    public static void startForResult(int contentResId, int titleResId, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(CONTENT_RES_KEY, contentResId);
        intent.putExtra(TITLE_RES_KEY, titleResId);
        ActivityNavigator.getInstance().startActivityForResult(intent, requestCode, ResourceActivity.class);
    }
}
