/*
 * Gson fills this from each entry of the catalogue's ads array, matching JSON keys to the field
 * names. Being Serializable, an entry can travel in an Intent or Bundle.
 */
package com.evnonex.global.stickers.model;

import java.io.Serializable;

/**
 * A promoted app listed in the catalogue.
 */
public class Ads_Model implements Serializable {
    /**
     * Renaming any field here stops Gson filling it from the server's JSON.
     */
    private String name;
    private String description;
    /**
     * Holds whatever string the server sent; nothing here checks that it is a valid URL.
     */
    private String destination_url;
    private String package_id;
    /**
     * 0 when the entry has no priority key, because Gson leaves a missing int at its default.
     */
    private int priority;
    private String icon_url;
    private String banner_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDestination_url() {
        return destination_url;
    }

    public void setDestination_url(String destination_url) {
        this.destination_url = destination_url;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }
}
