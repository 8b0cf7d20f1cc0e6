// Stand-in for Google's native-ad templates (not served here): a plain view that shows nothing.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Kept so callers compile: nothing is drawn to style. */
    public void setStyles(NativeTemplateStyle styles) {
    }

    /** Kept so callers compile: the stand-in never serves a NativeAd to show. */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
