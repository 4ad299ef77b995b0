/* Stand-in for the Google Mobile Ads SDK: not the real SDK; it serves no ads. */
package com.google.android.gms.ads;

/**
 * Receives an ad's load and show events. Every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
