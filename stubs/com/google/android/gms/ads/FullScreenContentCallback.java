// Stand-in for Google Mobile Ads (not served here): events of a shown full-screen ad; never
// called, since no ad is ever loaded to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
