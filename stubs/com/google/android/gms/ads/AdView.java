// Stand-in for Google Mobile Ads (not served here): a banner view that shows nothing; every
// loadAd reports no fill to the listener set when the answer arrives.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private String adUnitId;

    /** Kept for getAdUnitId: no ad unit is ever asked. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Kept so callers compile: nothing is shown, so the view takes no size from it. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Kept so callers compile: no ad is shown, so no paid event happens. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public void loadAd(AdRequest adRequest) {
        // The listener is read when the answer runs, as callers often set it after loadAd.
        AdRequest.answerNoFill(error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** Kept so callers compile: the view holds nothing to release. */
    public void destroy() {
    }
}
