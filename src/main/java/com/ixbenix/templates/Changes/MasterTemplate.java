package com.ixbenix.templates.Changes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of assets/masterTemplate.json: the template server's base address and the
 * categories of the gallery.
 */
public class MasterTemplate {
    @SerializedName("baseurl")
    @Expose
    private String baseurl;
    @SerializedName("categories")
    @Expose
    private List<Category> categories = null;

    /**
     * Prefix of every metafile, mask and image path. The system property "template.server" points
     * it at another server, such as the local one in stubs/server.
     */
    public String getBaseurl() {
        return System.getProperty("template.server", baseurl);
    }

    public List<Category> getCategories() {
        return categories;
    }
}
