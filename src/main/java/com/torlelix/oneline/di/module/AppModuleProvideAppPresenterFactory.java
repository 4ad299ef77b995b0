package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.service.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Resolves App through appProvider on every get() and passes it to the module, which builds a new
 * AdManager each time.
 */
public final class AppModuleProvideAppPresenterFactory implements Factory<AdManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModuleProvideAppPresenterFactory(
      AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AdManager get() {
    return provideAppPresenter(module, appProvider);
  }

  public static AdManager provideAppPresenter(AppModule module, Provider<App> appProvider) {
    return provideAppPresenterChecked(module, appProvider.get());
  }

  public static AppModuleProvideAppPresenterFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModuleProvideAppPresenterFactory(module, appProvider);
  }

  /**
   * A null AdManager from the module throws NullPointerException with the message below. Callers
   * never receive null.
   */
  public static AdManager provideAppPresenterChecked(AppModule module, App app) {
    return Preconditions.checkNotNull(
        module.provideAppPresenter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
