/*
 * Implements GameViewComponent by giving each injected GameView a new GamePresenter. The presenter
 * is built from the map downloader, game data and sound services of the AppComponent set on the
 * Builder. Only that AppComponent is required, and build() throws IllegalStateException without
 * it.
 */
package com.torlelix.oneline.di.component;

import com.torlelix.oneline.base.ViewMembersInjector;
import com.torlelix.oneline.di.module.LayoutModule;
import com.torlelix.oneline.presenter.GamePresenter;
import com.torlelix.oneline.ui.view.GameView;

import dagger.internal.Preconditions;

public final class DaggerGameViewComponent implements GameViewComponent {
  private AppComponent appComponent;

  private DaggerGameViewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unlike the activity presenters, GamePresenter takes three services and no AdManager. Each is
   * null-checked, so a null getter result fails here with the given message.
   */
  private GamePresenter createGameViewPresenter() {
    return new GamePresenter(
        Preconditions.checkNotNull(
            appComponent.getMapDownloader(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getGameDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSoundManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(GameView view) {
    injectGameView(view);
  }

  /**
   * A presenter is built for each call, so two GameViews, or two inject calls on the same view,
   * get distinct GamePresenter objects.
   */
  private GameView injectGameView(GameView instance) {
    ViewMembersInjector.injectPresenter(instance, createGameViewPresenter());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public GameViewComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGameViewComponent(this);
    }

    /**
     * Null-checks the module and returns the builder without keeping it. The GamePresenter built
     * here takes nothing from LayoutModule.
     */
    @Deprecated
    public Builder layoutModule(LayoutModule layoutModule) {
      Preconditions.checkNotNull(layoutModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
