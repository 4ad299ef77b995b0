/* Stand-in for the Facebook Audience Network SDK: not the real SDK; it serves no ads. */
package com.facebook.ads;

/** An ad, as handed back to the listeners. */
public interface Ad {
}
