/*
 * Holds a sub-image of a masking element as Gson reads it. Its keys match the image keys Item uses
 * but leave out the text, font, angle and position keys, and it carries its own nested Mask. Gson
 * sets the fields directly from the keys in SerializedName, and the getters and setters only wrap
 * them.
 */
package com.ixbenix.templates.MaskingPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubMask {
    @SerializedName("backgroundcolor")
    @Expose
    private Object backgroundcolor;
    @SerializedName("blur")
    @Expose
    private Boolean blur;
    @SerializedName("coordinates")
    @Expose
    private List<Integer> coordinates = null;
    @SerializedName("flip")
    @Expose
    private Object flip;
    @SerializedName("greyscale")
    @Expose
    private Boolean greyscale;
    @SerializedName("imagesource")
    @Expose
    private String imagesource;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("mask")
    @Expose
    private Mask mask;
    @SerializedName("type")
    @Expose
    private String type;

    public Object getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(Object backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    /**
     * Uses an is prefix where Item uses get. It returns the boxed value, so it is null when the
     * key was absent, and unboxing it into a boolean then throws; isGreyscale behaves the same.
     */
    public Boolean isBlur() {
        return blur;
    }

    public void setBlur(Boolean blur) {
        this.blur = blur;
    }

    /**
     * Returns the stored list itself, so edits made through it change this SubMask.
     */
    public List<Integer> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Integer> coordinates) {
        this.coordinates = coordinates;
    }

    public Object getFlip() {
        return flip;
    }

    public void setFlip(Object flip) {
        this.flip = flip;
    }

    public Boolean isGreyscale() {
        return greyscale;
    }

    public void setGreyscale(Boolean greyscale) {
        this.greyscale = greyscale;
    }

    public String getImagesource() {
        return imagesource;
    }

    public void setImagesource(String imagesource) {
        this.imagesource = imagesource;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Mask getMask() {
        return mask;
    }

    public void setMask(Mask mask) {
        this.mask = mask;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
