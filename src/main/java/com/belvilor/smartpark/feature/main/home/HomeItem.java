/*
 * Holds one workbench entry as a plain bean: an integer type code, a display title and an icon
 * resource id, all set and read through accessors with no checks.
 */
package com.belvilor.smartpark.feature.main.home;

/**
 * 工作台的一个入口：类型码、名称及图标
 */
public class HomeItem {

    private int type;

    private String title;

    private int iconRes;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
