package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.service.GameDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Resolves App through appProvider on every get() and passes it to the module, which builds a new
 * GameDataManager each time.
 */
public final class AppModuleProvideFirstFactory implements Factory<GameDataManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModuleProvideFirstFactory(
      AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public GameDataManager get() {
    return provideFirstPresenter(module, appProvider);
  }

  public static GameDataManager provideFirstPresenter(AppModule module, Provider<App> appProvider) {
    return provideFirstPresenterChecked(module, appProvider.get());
  }

  public static AppModuleProvideFirstFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModuleProvideFirstFactory(module, appProvider);
  }

  /**
   * A null GameDataManager from the module throws NullPointerException with the message below.
   * Callers never receive null.
   */
  public static GameDataManager provideFirstPresenterChecked(AppModule module, App app) {
    return Preconditions.checkNotNull(
        module.provideFirstPresenter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
