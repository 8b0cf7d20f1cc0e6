// Stand-in for Google Mobile Ads (not served here): a request carries nothing, since no ad is
// fetched.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
    AdRequest() {
    }

    /**
     * Answers a load as every stand-in load ends: no ad to serve. A request takes a network round
     * trip, so the answer comes on the main Looper a second later.
     */
    public static void answerNoFill(Consumer<LoadAdError> onFailedToLoad) {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> onFailedToLoad.accept(new LoadAdError("No fill")), 1000);
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
