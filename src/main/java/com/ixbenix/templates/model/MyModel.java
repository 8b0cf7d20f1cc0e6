package com.ixbenix.templates.model;

/**
 * A row of the template grid: a category header (type 1) or a template (type 2) with its
 * thumbnail drawable name, cache key and layout path.
 */
public class MyModel {
    private int type;
    private String headerName;
    private String categoryname;
    private String drawable;
    private String preview;
    private String metafile;
    private boolean purchase;

    public MyModel(int type, String headerName, String categoryname, String drawable, String preview, String metafile, boolean purchase) {
        this.type = type;
        this.headerName = headerName;
        this.categoryname = categoryname;
        this.drawable = drawable;
        this.preview = preview;
        this.metafile = metafile;
        this.purchase = purchase;
    }

    public int getType() {
        return type;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getDrawable() {
        return drawable;
    }

    public String getPreview() {
        return preview;
    }

    public String getMetafile() {
        return metafile;
    }

    public boolean isPurchase() {
        return purchase;
    }
}
