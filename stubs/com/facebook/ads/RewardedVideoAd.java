/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

import android.content.Context;

/**
 * A rewarded video: show() reports the impression, the video watched to the end, then closed.
 */
public final class RewardedVideoAd extends StandInAd {

    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
    }
}
