package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.service.SoundManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Resolves App through appProvider on every get() and passes it to the module, which builds a new
 * SoundManager each time.
 */
public final class AppModuleProvideThirdFactory implements Factory<SoundManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModuleProvideThirdFactory(
      AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SoundManager get() {
    return provideThirdPresenter(module, appProvider);
  }

  public static SoundManager provideThirdPresenter(AppModule module, Provider<App> appProvider) {
    return provideThirdPresenterChecked(module, appProvider.get());
  }

  public static AppModuleProvideThirdFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModuleProvideThirdFactory(module, appProvider);
  }

  /**
   * A null SoundManager from the module throws NullPointerException with the message below.
   * Callers never receive null.
   */
  public static SoundManager provideThirdPresenterChecked(AppModule module, App app) {
    return Preconditions.checkNotNull(
        module.provideThirdPresenter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
