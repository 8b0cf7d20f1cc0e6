// Stand-in for Google Mobile Ads (not served here): the revenue of a paid event. The stand-in
// serves no ad, so it never makes one itself; tests do.
package com.google.android.gms.ads;

public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    /** How exact a value is. */
    public static final class PrecisionType {
        public static final int ESTIMATED = 1;

        private PrecisionType() {
        }
    }
}
