/*
 * Holds one level's data for a game. The level number and name together identify its saved
 * progress, since GamePresenter compares level against the progress stored for levelName.
 */
package com.torlelix.oneline.model.bean;

/**
 * A loaded level together with its number and level name.
 */
public class GameDataModel {

    private GameLevelDataModel gameLevelDataModel;
    /**
     * Compared with the saved progress for levelName, and stored when it is larger and the level
     * is passed.
     */
    private int level;
    @LevelNameModelType.LevelName
    private String levelName;

    public GameLevelDataModel getGameLevelDataModel() {
        return gameLevelDataModel;
    }

    public void setGameLevelDataModel(GameLevelDataModel gameLevelDataModel) {
        this.gameLevelDataModel = gameLevelDataModel;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(@LevelNameModelType.LevelName String levelName) {
        this.levelName = levelName;
    }
}
