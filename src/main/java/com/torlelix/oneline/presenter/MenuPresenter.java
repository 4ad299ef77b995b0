/*
 * Keeps the sound manager for the menu screen and hands it out through getSoundPlayer. It stores
 * no view and subscribes to nothing.
 */
package com.torlelix.oneline.presenter;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.presenter.view.ExtraPresenter;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;

/**
 * The main menu's presenter: it only hands out the sound player.
 */
public class MenuPresenter implements ExtraPresenter {

    private final SoundManager soundManager;

    /**
     * Takes the same four services as the other presenters but keeps only the sound manager.
     */
    public MenuPresenter(MapDownloader mapDownloader, GameDataManager gameDataManager,
                         SoundManager soundManager, AdManager adManager) {
        this.soundManager = soundManager;
    }

    /**
     * Attach and detach do nothing, since no view is kept.
     */
    @Override
    public void attachView(BaseMvpView view) {
    }

    @Override
    public void detachView() {
    }

    public SoundManager getSoundPlayer() {
        return soundManager;
    }
}
