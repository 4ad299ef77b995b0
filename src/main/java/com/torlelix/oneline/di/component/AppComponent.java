/*
 * Declares the application-wide graph built from AppModule and NetworkModule. Its four getters are
 * the only services it exports, and they are how the dependent activity and game-view graphs reach
 * the shared instances.
 */
package com.torlelix.oneline.di.component;

import com.torlelix.oneline.di.module.AppModule;
import com.torlelix.oneline.di.module.NetworkModule;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;

import dagger.Component;

@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    MapDownloader getMapDownloader();

    GameDataManager getGameDataManager();

    SoundManager getSoundManager();

    AdManager getAdManager();
}
