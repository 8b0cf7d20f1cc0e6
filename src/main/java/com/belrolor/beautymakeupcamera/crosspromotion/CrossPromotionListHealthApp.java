package com.belrolor.beautymakeupcamera.crosspromotion;

import com.bramerel.sharekit.AppsListHealthApp;

import java.util.List;

/**
 * The health-apps cross-promotion document: the promoted apps and the list's version.
 */
public class CrossPromotionListHealthApp {
    private List<AppsListHealthApp> appsList;
    private int healthWVersion;

    public List<AppsListHealthApp> getAppsList() {
        return appsList;
    }

    public int getHealthWVersion() {
        return healthWVersion;
    }
}
