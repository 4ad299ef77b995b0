/*
 * Holds the Activity passed in at construction and offers it as the Activity binding for the
 * activity graph.
 */
package com.torlelix.oneline.di.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return activity;
    }
}
