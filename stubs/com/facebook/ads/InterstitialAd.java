/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad: show() reports displayed, then dismissed.
 */
public final class InterstitialAd extends StandInAd {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void reportLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    @Override
    void reportError(AdError error) {
        if (listener != null) {
            listener.onError(this, error);
        }
    }

    @Override
    void reportShown() {
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        }
    }
}
