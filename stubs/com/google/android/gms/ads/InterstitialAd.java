/* Stand-in for the Google Mobile Ads SDK: not the real SDK; it serves no ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. A load succeeds on the next main-loop turn unless
 * {@link MobileAds#setNoFillForTest(boolean)} is set; show() reports opened then closed, and
 * the ad must be loaded again before the next show.
 */
public final class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean noFill = MobileAds.isNoFillForTest();
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !noFill;
                if (listener == null) {
                    return;
                }
                if (noFill) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdClosed();
                }
            }
        });
    }

    @Override
    public String toString() {
        return "InterstitialAd(" + adUnitId + ")";
    }
}
