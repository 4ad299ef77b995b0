/*
 * Creates an AdManager by resolving the App through the given provider and passing it to
 * AppModule.provideAdManager. A null result is turned into a NullPointerException with the given
 * message.
 */
package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.service.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModuleProvideAdManagerFactory implements Factory<AdManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModuleProvideAdManagerFactory(
      AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AdManager get() {
    return provideAdManager(module, appProvider);
  }

  /**
   * The App is fetched on each call, not when the factory is constructed, so creating the factory
   * never touches the App provider. With a DoubleCheck-wrapped provider, as in DaggerAppComponent,
   * repeated calls see the same App.
   */
  public static AdManager provideAdManager(AppModule module, Provider<App> appProvider) {
    return provideAdManagerChecked(module, appProvider.get());
  }

  public static AppModuleProvideAdManagerFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModuleProvideAdManagerFactory(module, appProvider);
  }

  public static AdManager provideAdManagerChecked(AppModule module, App app) {
    return Preconditions.checkNotNull(
        module.provideAdManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
