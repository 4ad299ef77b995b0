/*
 * Normalizes an ad platform name to one of two string constants, with Facebook as the fallback.
 */
package com.torlelix.oneline.model.bean;

public class AdType {

    public static final String Facebook = "Facebook";
    public static final String Admob = "Admob";

    @AdType.AD
    public static String init(String type) {

        switch (type) {
            case Facebook:
                return Facebook;
            case Admob:
                return Admob;
            // Any unmatched name becomes Facebook, and a null type throws NullPointerException in
            // the string switch.
            default:
                return Facebook;
        }
    }

    public @interface AD {

    }
}
