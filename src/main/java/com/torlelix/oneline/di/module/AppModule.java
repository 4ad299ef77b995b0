/*
 * Supplies the App and builds the four services. MapDownloader is built from an ApiService, and
 * the other three from the App.
 */
package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.model.remote.api.ApiService;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    App provideApp() {
        return app;
    }

    /**
     * Each provides method constructs a new object on every call. There is one instance per graph
     * only because DaggerAppComponent wraps these factories in DoubleCheck.
     */
    @Provides
    MapDownloader provideMapDownloader(ApiService apiService) {
        return new MapDownloader(apiService);
    }


    @Provides
    GameDataManager provideGameDataManager(App app) {
        return new GameDataManager(app);
    }

    @Provides
    SoundManager provideSoundManager(App app) {
        return new SoundManager(app);
    }

    @Provides
    AdManager provideAdManager(App app) {
        return new AdManager(app);
    }
}
