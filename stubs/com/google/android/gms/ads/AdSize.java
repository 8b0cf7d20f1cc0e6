// Stand-in for Google Mobile Ads (not served here): a banner size; the adaptive size keeps the
// asked width and, with no ad to fit, a height of 0.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 0);
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp;
    }
}
