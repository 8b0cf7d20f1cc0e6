// Stand-in for Google Mobile Ads (not served here): the media of a native ad, which the stand-in
// never serves.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
