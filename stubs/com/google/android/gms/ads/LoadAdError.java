// Stand-in for Google Mobile Ads (not served here): the error every load reports, since the
// stand-in serves no ad (see AdRequest.answerNoFill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    LoadAdError(String message) {
        super(message);
    }
}
