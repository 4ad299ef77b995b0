package com.torlelix.oneline.model.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * These values must match the literals 0, 1 and 2 returned by GameMapAdapter.getItemViewType.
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
