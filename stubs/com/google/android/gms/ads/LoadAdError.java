// Stand-in for Google Mobile Ads (not served here): the error every load reports, since the
// stand-in serves no ad (code AdRequest.ERROR_CODE_NO_FILL).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
