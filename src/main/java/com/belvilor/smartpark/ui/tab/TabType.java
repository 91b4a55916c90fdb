package com.belvilor.smartpark.ui.tab;

/**
 * 页签类型
 */
public enum TabType {
    /** 页签内的多个页面以标题栏页签切换 */
    HEADER
}
