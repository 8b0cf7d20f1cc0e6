/*
 * Gson builds one of these per element of the catalogue's categories array, matching keys to these
 * exact field names, so renaming a field stops it being filled.
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * One sticker category of the catalogue. lock is one of the Constants.LOCK_TYPE_* values.
 */
public class MasterCategory implements Serializable {
    private int cat_Id;
    private String cat_Name;
    private int lock;
    private String icon_Image;
    private String banner_Image;
    private String inapp_product_id;
    /**
     * inapp_product_id and count have getters only, so outside deserialization they keep what the
     * server sent.
     */
    private int count;
    /**
     * Has a setter but no getter in this class; it starts at 0 when the JSON has no such key.
     */
    private int lock_Status;

    public int getCat_Id() {
        return cat_Id;
    }

    public void setCat_Id(int cat_Id) {
        this.cat_Id = cat_Id;
    }

    public String getCat_Name() {
        return cat_Name;
    }

    public void setCat_Name(String cat_Name) {
        this.cat_Name = cat_Name;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getIcon_Image() {
        return icon_Image;
    }

    public void setIcon_Image(String icon_Image) {
        this.icon_Image = icon_Image;
    }

    public String getBanner_Image() {
        return banner_Image;
    }

    public void setBanner_Image(String banner_Image) {
        this.banner_Image = banner_Image;
    }

    public String getInapp_product_id() {
        return inapp_product_id;
    }

    public int getCount() {
        return count;
    }

    public void setLock_Status(int lock_Status) {
        this.lock_Status = lock_Status;
    }
}
