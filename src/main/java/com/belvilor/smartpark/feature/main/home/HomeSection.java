/*
 * Holds a titled group of home entries, built up with addItem and addEntry or replaced as a whole
 * with setItems.
 */
package com.belvilor.smartpark.feature.main.home;

import java.util.ArrayList;
import java.util.List;

public class HomeSection {
    private String title;

    private List<HomeItem> items = new ArrayList<>();

    public HomeSection() {
        items.clear();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<HomeItem> getItems() {
        return items;
    }

    public void setItems(List<HomeItem> items) {
        // The caller's list is kept by reference, so later addItem or addEntry calls change that
        // list, and passing null makes them throw.
        this.items = items;
    }

    public void addItem(HomeItem item) {
        this.items.add(item);
    }

    public void addEntry(int type, String name, int iconPath) {
        HomeItem homePageItem = new HomeItem();
        homePageItem.setType(type);
        homePageItem.setTitle(name);
        homePageItem.setIconRes(iconPath);
        this.items.add(homePageItem);
    }


}
