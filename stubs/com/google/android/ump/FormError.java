// Stand-in for Google UMP (not served here): a consent error; the stand-in never fails, so it
// never makes one.
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
