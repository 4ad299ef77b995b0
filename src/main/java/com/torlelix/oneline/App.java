package com.torlelix.oneline;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.torlelix.oneline.di.component.AppComponent;
import com.torlelix.oneline.di.component.DaggerAppComponent;
import com.torlelix.oneline.di.module.AppModule;
import com.torlelix.oneline.service.AdManager;

/**
 * Builds the app-wide component and starts loading ads.
 */
public class App extends Application {

    private static App instance;
    private AppComponent appComponent;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        AdManager adManager = appComponent.getAnalytics();
        adManager.init();
        adManager.loadRewardedAds();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
