/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. A load succeeds on the next main-loop turn unless
 * {@link AdSettings#setNoFillForTest(boolean)} is set; show() reports displayed then dismissed,
 * and the ad must be loaded again before the next show.
 */
public final class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean noFill = AdSettings.noFillForTest;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !noFill;
                if (listener == null) {
                    return;
                }
                if (noFill) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                } else {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns false, and does nothing, when no ad is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    @Override
    public String toString() {
        return "InterstitialAd(" + placementId + ")";
    }
}
