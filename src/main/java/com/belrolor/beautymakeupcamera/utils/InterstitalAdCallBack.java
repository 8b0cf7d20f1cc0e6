package com.belrolor.beautymakeupcamera.utils;

/**
 * Tells the splash screen how its first interstitial ended ("onInter1AdFailed").
 */
public interface InterstitalAdCallBack {
    void setResultInterAd(String result);
}
