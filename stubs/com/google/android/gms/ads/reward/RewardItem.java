/* Stand-in for the Google Mobile Ads SDK: not the real SDK; it serves no ads. */
package com.google.android.gms.ads.reward;

/**
 * The reward handed to onRewarded once a rewarded video has been watched to the end.
 */
public final class RewardItem {

    RewardItem() {
    }
}
