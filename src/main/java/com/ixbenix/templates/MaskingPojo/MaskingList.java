package com.ixbenix.templates.MaskingPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a template's layout JSON on the template server: {"layout": {...}}.
 */
public class MaskingList {
    @SerializedName("layout")
    @Expose
    private Layout layout;

    public Layout getLayout() {
        return layout;
    }
}
