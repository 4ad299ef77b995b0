/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

public final class AdSettings {

    static volatile boolean noFillForTest;

    private AdSettings() {
    }

    /** Test hook: while set, every load fails with onError(ad, AdError no fill). */
    public static void setNoFillForTest(boolean noFill) {
        noFillForTest = noFill;
    }
}
