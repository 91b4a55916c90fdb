/*
 * Immutable location of a function: bottom tab index, page position and function id; the
 * constructor is package-private, so only code in this package creates one.
 */
package com.belvilor.smartpark.ui.tab;

/**
 * 功能所在的位置：底部页签序号、页面序号及功能id
 */
public class TabEntry {

    private final int tabIndex;

    private final int pagePosition;

    private final int id;

    TabEntry(int tabIndex, int pagePosition, int id) {
        this.tabIndex = tabIndex;
        this.pagePosition = pagePosition;
        this.id = id;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public int getId() {
        return id;
    }
}
