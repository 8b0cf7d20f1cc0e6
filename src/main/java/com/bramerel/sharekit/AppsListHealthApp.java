package com.bramerel.sharekit;

/**
 * One promoted app of the health-apps list.
 */
public class AppsListHealthApp {
    private String appName;
    private String appPackage;
}
