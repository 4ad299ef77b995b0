/*
 * Declares the graph that injects the five activities. It depends on AppComponent for the shared
 * services and lists ActivityModule as its module. Each inject overload fills one screen's
 * presenter, and the parameter type decides which presenter is built, so every activity must call
 * the overload for its own class.
 */
package com.torlelix.oneline.di.component;

import com.torlelix.oneline.di.module.ActivityModule;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.activity.LaunchSubscriptionActivity;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;

import dagger.Component;

@Component(
        dependencies = AppComponent.class,
        modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(MainActivity activity);

    void inject(GameCardActivity activity);

    void inject(GamePlayActivity activity);

    void inject(SplashActivity activity);

    void inject(LaunchSubscriptionActivity activity);
}
