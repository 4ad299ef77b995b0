/*
 * Starts the app: stores itself for getInstance, adds an Android log adapter to Logger, and builds
 * the app-wide component, whose module is given this application.
 */
package com.torlelix.oneline;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.torlelix.oneline.di.component.AppComponent;
import com.torlelix.oneline.di.component.DaggerAppComponent;
import com.torlelix.oneline.di.module.AppModule;

/**
 * Builds the app-wide component.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so any call to getInstance before then gets null.
     */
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
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
