package com.belrolor.beautymakeupcamera.crosspromotion;

/**
 * The version document: when a number grows, the matching cross-promotion list is fetched again.
 */
public class VersionList {
    private int photoVersion;
    private int healthwVersion;

    public int getPhotoVersion() {
        return photoVersion;
    }

    public int getHealthwVersion() {
        return healthwVersion;
    }
}
