package com.belrolor.beautymakeupcamera.beautyeditor;

/**
 * One row of the launcher's overflow menu: its title and icon.
 */
public class Menuitems {
    private final String title;
    private final int icon;

    public Menuitems(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
