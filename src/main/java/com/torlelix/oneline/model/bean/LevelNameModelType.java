/*
 * Names three difficulty levels as string constants, with a marker annotation for them.
 */
package com.torlelix.oneline.model.bean;

public class LevelNameModelType {

    public static final String EASY = "EASY";
    public static final String MEDIUM = "MEDIUM";
    public static final String HARD = "HARD";

    public @interface LevelName {

    }

}
