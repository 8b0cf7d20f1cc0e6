// Stand-in for Google Mobile Ads (not served here): the status MobileAds.initialize reports; it
// has no adapters to describe.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
