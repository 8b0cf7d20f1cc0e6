// Stand-in for Google Mobile Ads (not served here): never called, since no ad is shown.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
