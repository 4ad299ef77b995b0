/*
 * Keeps only the sound and ad managers and exposes them through getters. attachView and detachView
 * do nothing, so the presenter holds no view reference.
 */
package com.torlelix.oneline.presenter;

import com.torlelix.oneline.base.BaseMvpView;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.presenter.view.SimplePresenter;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;

/**
 * The subscription offer's presenter: the sound player, and AdManager, which keeps the VIP flag.
 */
public class HomePresenter implements SimplePresenter {

    private final SoundManager soundManager;
    private final AdManager adManager;

    public HomePresenter(MapDownloader mapDownloader, GameDataManager gameDataManager,
                         SoundManager soundManager, AdManager adManager) {
        this.soundManager = soundManager;
        this.adManager = adManager;
    }

    @Override
    public void attachView(BaseMvpView view) {
    }

    @Override
    public void detachView() {
    }

    public SoundManager getSoundPlayer() {
        return soundManager;
    }

    /**
     * Returns the instance passed to the constructor, so every call gives the same AdManager.
     */
    public AdManager getAdManager() {
        return adManager;
    }
}
