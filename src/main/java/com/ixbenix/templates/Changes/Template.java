package com.ixbenix.templates.Changes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One template of the master JSON. drawable names the bundled thumbnail, preview is the key its
 * layout is cached under (the server's previewurl), and metafile is the layout's path on the
 * template server.
 */
public class Template {
    @SerializedName("drawable")
    @Expose
    private String drawable;
    @SerializedName("preview")
    @Expose
    private String preview;
    @SerializedName("metafile")
    @Expose
    private String metafile;

    public String getDrawable() {
        return drawable;
    }

    public String getPreview() {
        return preview;
    }

    public String getMetafile() {
        return metafile;
    }
}
