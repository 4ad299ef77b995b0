/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

/** Why an ad did not load; the stand-in reports only no fill. */
public final class AdError {

    static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
