/*
 * Plain holder for one bottom tab's icon and title resources, tab type, badge switch, pages and
 * optional header view factory.
 */
package com.belvilor.smartpark.ui.tab;

import com.belvilor.smartpark.base.LoadableFragment;

/**
 * 底部页签描述信息：图标、标题、类型、是否显示提示以及页签内的页面
 */
public class TabDescriptor {

    public int iconRes;

    public int titleRes;

    public TabType type = TabType.HEADER;

    public boolean tipEnabled;

    /**
     * Starts as an empty array rather than null, so TabItem can read its length before any pages
     * are assigned.
     */
    public LoadableFragment[] fragments = new LoadableFragment[0];

    /** 页签的标题栏视图，为空时不显示 */
    public TabViewFactory headerFactory;
}
