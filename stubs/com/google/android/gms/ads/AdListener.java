// Stand-in for Google Mobile Ads (not served here): banner and native-loader events; only
// onAdFailedToLoad is ever called, with no fill.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }
}
