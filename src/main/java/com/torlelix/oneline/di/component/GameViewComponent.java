/*
 * Declares the graph that injects a GameView, with AppComponent as its dependency and LayoutModule
 * as its module.
 */
package com.torlelix.oneline.di.component;

import com.torlelix.oneline.di.module.LayoutModule;
import com.torlelix.oneline.ui.view.GameView;

import dagger.Component;

@Component(
        dependencies = AppComponent.class,
        modules = LayoutModule.class)
public interface GameViewComponent {

    void inject(GameView view);
}
