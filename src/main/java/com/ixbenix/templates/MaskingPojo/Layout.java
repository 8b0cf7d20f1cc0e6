package com.ixbenix.templates.MaskingPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The layout of one template: its elements in drawing order, and its preview URL, which is also
 * the key the elements are cached under (the master JSON's "preview").
 */
public class Layout {
    @SerializedName("previewurl")
    @Expose
    private String previewurl;
    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    public String getPreviewurl() {
        return previewurl;
    }

    public List<Item> getItems() {
        return items;
    }
}
