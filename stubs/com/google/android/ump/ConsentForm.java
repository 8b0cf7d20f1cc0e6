// Stand-in for Google UMP (not served here): holds the listener of
// UserMessagingPlatform.loadAndShowConsentFormIfRequired; no form is ever shown.
package com.google.android.ump;

public abstract class ConsentForm {
    public interface OnConsentFormDismissedListener {
        /** Called with null: no form was needed. */
        void onConsentFormDismissed(FormError formError);
    }
}
