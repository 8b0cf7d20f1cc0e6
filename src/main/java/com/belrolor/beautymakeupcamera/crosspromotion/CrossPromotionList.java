package com.belrolor.beautymakeupcamera.crosspromotion;

import java.util.List;

/**
 * The photo cross-promotion document: its version, a title and the promoted apps.
 */
public class CrossPromotionList {
    private int versionPhoto;
    private String itemName;
    private List<AppsList> itemArray;

    public int getVersionPhoto() {
        return versionPhoto;
    }

    public String getItemName() {
        return itemName;
    }

    public List<AppsList> getItemArray() {
        return itemArray;
    }
}
