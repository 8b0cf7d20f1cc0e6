/*
 * The top-level object Gson builds from master.json; with getters only, its values are exactly
 * what the server sent.
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * The sticker server's catalogue: its version, the categories and the promoted apps.
 */
public class MasterJson implements Serializable {
    private String version;
    private String type;
    private int category_count;
    /**
     * Null when its key is missing; category_count is not checked against this array's length.
     */
    private MasterCategory[] categories;
    private Ads_Model[] ads;

    public String getVersion() {
        return version;
    }

    public String getType() {
        return type;
    }

    public int getCategory_count() {
        return category_count;
    }

    public MasterCategory[] getCategories() {
        return categories;
    }

    public Ads_Model[] getAds() {
        return ads;
    }
}
