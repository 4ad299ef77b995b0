/*
 * Defines three string constants for a map level's play status, with a marker annotation.
 */
package com.torlelix.oneline.model.bean;

public class MapLevelStatusType {

    public static final String NO_PLAY = "NO_PLAY";

    public static final String PLAYING = "PLAYING";

    public static final String HAS_PLAY = "HAS_PLAY";

    public @interface MapLevelStatus {

    }
}
