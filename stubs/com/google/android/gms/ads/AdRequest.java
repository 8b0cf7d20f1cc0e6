// Stand-in for Google Mobile Ads (not served here): a request carries nothing, since no ad is
// fetched.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of the load error every stand-in load reports: no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;
    /** A request takes a network round trip: the answer comes this many ms later. */
    public static final long ANSWER_DELAY_MS = 1000;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
