/*
 * Callback that builds a tab's header view from a context.
 */
package com.belvilor.smartpark.ui.tab;

import android.content.Context;
import android.view.View;

/**
 * 创建页签标题栏视图
 */
public interface TabViewFactory {

    View createView(Context context);
}
