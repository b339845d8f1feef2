package com.allania.news.obj;

/**
 * One cell of the home grid.
 */
public class HomeContentInfo {
    private String name;
    private String icon;
    private int clickPosition;

    public HomeContentInfo(String name, String icon, int clickPosition) {
        this.name = name;
        this.icon = icon;
        this.clickPosition = clickPosition;
    }

    public String getName() {
        return name;
    }

    /**
     * The drawable's resource name.
     */
    public String getIcon() {
        return icon;
    }
}
