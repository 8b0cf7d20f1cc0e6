package com.ixbenix.templates.MaskingPojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A mask: the path of its PNG on the template server (opaque where the photo shows, transparent
 * elsewhere) and its [x, y, width, height] inside the element, in 1200-wide template units.
 */
public class Mask {
    @SerializedName("maskurl")
    @Expose
    private String maskurl;
    @SerializedName("coordinates")
    @Expose
    private List<Integer> coordinates = null;

    public String getMaskurl() {
        return maskurl;
    }

    public List<Integer> getCoordinates() {
        return coordinates;
    }
}
