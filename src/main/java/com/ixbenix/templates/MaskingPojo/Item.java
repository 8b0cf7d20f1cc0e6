/*
 * Holds one element of a masking template as Gson reads it from JSON, with each field bound to the
 * key named in its SerializedName and plain getters and setters around it. Besides text, font,
 * colour and image keys, an element can carry coordinates and an angle, a nested Mask, and a
 * SubMask under "subimage". Gson fills the fields directly, so the setters are only for code that
 * builds or edits an Item by hand.
 */
package com.ixbenix.templates.MaskingPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {
    @SerializedName("alignment")
    @Expose
    private String alignment;
    @SerializedName("angle")
    @Expose
    private Integer angle;
    @SerializedName("backgroundcolor")
    @Expose
    private Object backgroundcolor;
    @SerializedName("blur")
    @Expose
    private Boolean blur;
    @SerializedName("capson")
    @Expose
    private Boolean capson;
    @SerializedName("coordinates")
    @Expose
    private List<Integer> coordinates = null;
    @SerializedName("defaulttext")
    @Expose
    private String defaulttext;
    @SerializedName("editable")
    @Expose
    private Boolean editable;
    @SerializedName("flip")
    @Expose
    private Object flip;
    /**
     * Holds only the name and URL strings as given; no font is loaded or checked in this class.
     */
    @SerializedName("fontname")
    @Expose
    private String fontname;
    @SerializedName("fontsize")
    @Expose
    private Integer fontsize;
    @SerializedName("fonturl")
    @Expose
    private String fonturl;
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
    @SerializedName("positioninparent")
    @Expose
    private String positioninparent;
    @SerializedName("style")
    @Expose
    private String style;
    @SerializedName("subimage")
    @Expose
    private SubMask subimage;
    @SerializedName("textcolor")
    @Expose
    private String textcolor;
    @SerializedName("type")
    @Expose
    private String type;

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public Integer getAngle() {
        return angle;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }

    /**
     * Returns the raw parsed value, so callers must test its runtime class, such as String or
     * Double, before using it.
     */
    public Object getBackgroundcolor() {
        return backgroundcolor;
    }

    public void setBackgroundcolor(Object backgroundcolor) {
        this.backgroundcolor = backgroundcolor;
    }

    public Boolean getBlur() {
        return blur;
    }

    public void setBlur(Boolean blur) {
        this.blur = blur;
    }

    public Boolean getCapson() {
        return capson;
    }

    public void setCapson(Boolean capson) {
        this.capson = capson;
    }

    /**
     * Returns the stored list itself, so changes made through it change this Item.
     */
    public List<Integer> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(List<Integer> coordinates) {
        this.coordinates = coordinates;
    }

    public String getDefaulttext() {
        return defaulttext;
    }

    public void setDefaulttext(String defaulttext) {
        this.defaulttext = defaulttext;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Object getFlip() {
        return flip;
    }

    public void setFlip(Object flip) {
        this.flip = flip;
    }

    public String getFontname() {
        return fontname;
    }

    public void setFontname(String fontname) {
        this.fontname = fontname;
    }

    public Integer getFontsize() {
        return fontsize;
    }

    public void setFontsize(Integer fontsize) {
        this.fontsize = fontsize;
    }

    public String getFonturl() {
        return fonturl;
    }

    public void setFonturl(String fonturl) {
        this.fonturl = fonturl;
    }

    public Boolean getGreyscale() {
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

    public String getPositioninparent() {
        return positioninparent;
    }

    public void setPositioninparent(String positioninparent) {
        this.positioninparent = positioninparent;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public SubMask getSubimage() {
        return subimage;
    }

    public void setSubimage(SubMask subimage) {
        this.subimage = subimage;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
