/* Stand-in for the Google Mobile Ads SDK: not the real SDK; it serves no ads. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private static volatile boolean noFillForTest;

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }

    /** Test hook: while set, every load fails with "no fill" (error code 3). */
    public static void setNoFillForTest(boolean noFill) {
        noFillForTest = noFill;
    }

    /** Test hook state, read by the stand-in ads when a load is requested. */
    public static boolean isNoFillForTest() {
        return noFillForTest;
    }
}
