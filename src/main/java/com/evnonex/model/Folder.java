package com.evnonex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery album (MediaStore bucket) and the images found in it, in the order they were added.
 */
public class Folder {

    private String folderName;
    private List<Image> images = new ArrayList<>();

    public Folder(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderName() {
        return folderName;
    }

    public List<Image> getImages() {
        return images;
    }
}
