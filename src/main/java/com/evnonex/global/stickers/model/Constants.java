/*
 * Integer codes for sticker lock status, lock type and image type, plus string keys for ad
 * identifiers and a subscription. The sync services store the image-type codes 1 to 3 with each
 * downloaded image to tell banners, icons and sticker images apart.
 */
package com.evnonex.global.stickers.model;

public class Constants {

    public static final int LOCK_STATUS_LOCKED=0;
    public static final int LOCK_STATUS_UNLOCKED=1;

    public static final int LOCK_TYPE_NO_LOCK=0;
    public static final int LOCK_TYPE_VIDEOAD_LOCK=1;
    public static final int LOCK_TYPE_INAPP_LOCK=2;
    public static final int LOCK_TYPE_CROSSPRAMOTION_LOCK=3;

    public static final int IMAGE_TYPE_BANNER_IMAGE=1;
    public static final int IMAGE_TYPE_ICON_IMAGE=2;
    public static final int IMAGE_TYPE_STICKER_IMAGE=3;

    public static final int LOCK_TYPE_NOT_FOUND_IN_DB = 11;

    public final static String SUBSCRIPTION_ID = "com.electronics.lovestickers";


    public final static String rewardStickerAdId = "rewardStickeradid";
    public final static String stickerInterstitialAdId = "stickerInterstitialadid";
}
