package com.ixbenix.templates.Changes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of the master JSON: its name, shown on a chip and a header, and its templates.
 */
public class Category {
    @SerializedName("categoryname")
    @Expose
    private String categoryname;
    @SerializedName("templates")
    @Expose
    private List<Template> templates = null;

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }
}
