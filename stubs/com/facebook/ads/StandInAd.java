/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * What both ad kinds share. A load succeeds on the next main-loop turn unless
 * {@link AdSettings#setNoFillForTest(boolean)} is set; show() reports through the listener, and
 * the ad must be loaded again before the next show.
 */
abstract class StandInAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean loaded;

    StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        final boolean noFill = AdSettings.noFillForTest;
        loaded = false;
        handler.post(() -> {
            loaded = !noFill;
            if (noFill) {
                reportError(AdError.NO_FILL);
            } else {
                reportLoaded();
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
        handler.post(this::reportShown);
        return true;
    }

    abstract void reportLoaded();

    abstract void reportError(AdError error);

    abstract void reportShown();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + placementId + ")";
    }
}
