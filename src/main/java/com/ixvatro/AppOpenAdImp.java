package com.ixvatro;

/**
 * Holds the flag that a full-screen ad or an outside screen (camera, gallery, picker) is in front.
 */
public class AppOpenAdImp {

    public static boolean INTER_SHOWN = false;
}
