package com.allania.news.obj;

/**
 * One newspaper or live channel of the menu grid.
 */
public class MenuContentInfo {
    private String name;
    private String icon;
    private String url;
    private int clickPosition;

    public MenuContentInfo(String name, String icon, String url, int clickPosition) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.clickPosition = clickPosition;
    }

    public String getName() {
        return name;
    }

    /**
     * The drawable's resource name; null, empty or "null" when the entry has none.
     */
    public String getIcon() {
        return icon;
    }

    /**
     * A full address for a newspaper, a path under you_tube_base_url for a channel.
     */
    public String getUrl() {
        return url;
    }
}
