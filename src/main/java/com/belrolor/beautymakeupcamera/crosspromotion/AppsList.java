package com.belrolor.beautymakeupcamera.crosspromotion;

/**
 * One promoted app of the photo list.
 */
public class AppsList {
    private String appName;
    private String appPackage;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
