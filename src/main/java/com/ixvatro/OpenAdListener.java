package com.ixvatro;

/**
 * What AppOpenAdImpNew reports to the screen that asked for the ad.
 */
public interface OpenAdListener {

    /** "onAdLoaded" or "onAdFailedToLoad". */
    void openAdloadResult(String result);

    /** The ad was dismissed or could not be shown. */
    void dismissDialog();
}
