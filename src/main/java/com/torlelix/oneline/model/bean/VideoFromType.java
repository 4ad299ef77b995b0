/*
 * Normalizes a source name to one of four string constants, so callers always get a known value
 * back.
 */
package com.torlelix.oneline.model.bean;

public class VideoFromType {

    public static final String GamePlayStore = "GamePlayStore";
    public static final String GameMapStore = "GameMapStore";
    public static final String GameDaily = "GameDaily";
    public static final String VideoClick = "VideoClick";

    @VideoFromType.videoFrom
    public static String init(String type) {

        switch (type) {
            case GamePlayStore:
                return GamePlayStore;
            case GameMapStore:
                return GameMapStore;
            case GameDaily:
                return GameDaily;
            case VideoClick:
                return VideoClick;
            // Unknown names fall back to GamePlayStore; for example, "Other" returns
            // GamePlayStore. A null type throws NullPointerException in the string switch.
            default:
                return GamePlayStore;
        }
    }

    public @interface videoFrom {

    }
}
