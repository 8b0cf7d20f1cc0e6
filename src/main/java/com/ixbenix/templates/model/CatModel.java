package com.ixbenix.templates.model;

/**
 * A category chip: its name and whether it is the highlighted one.
 */
public class CatModel {
    private boolean selected;
    private String name;

    public CatModel(boolean selected, String name) {
        this.selected = selected;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
