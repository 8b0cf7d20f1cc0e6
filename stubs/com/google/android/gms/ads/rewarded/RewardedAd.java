// Stand-in for Google Mobile Ads (not served here): the tree only declares a field of this type;
// no rewarded ad is ever made.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
