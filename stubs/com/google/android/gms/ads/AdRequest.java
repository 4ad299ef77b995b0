/* Stand-in for the Google Mobile Ads SDK: not the real SDK; it serves no ads. */
package com.google.android.gms.ads;

/**
 * A request for one ad. The stand-in request carries no targeting.
 */
public final class AdRequest {

    /** Error code passed to onAdFailedToLoad when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
