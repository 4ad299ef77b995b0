package com.torlelix.oneline.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The map list's view types, as GameMapAdapter.getItemViewType returns them.
 */
public class GameLevelMapLayoutType {
    @MapLayoutType
    public static final int TypeSecond = 0;
    public static final int TypeFirst = 1;
    public static final int TypeHeader = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MapLayoutType {

    }
}
