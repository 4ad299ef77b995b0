/*
 * Produces a SoundManager for the graph by resolving the App through the stored provider and
 * handing it to AppModule.provideSoundManager. A null result fails with a NullPointerException.
 */
package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.service.SoundManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModuleProvideSoundManagerFactory implements Factory<SoundManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModuleProvideSoundManagerFactory(
      AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SoundManager get() {
    return provideSoundManager(module, appProvider);
  }

  /**
   * Static form of get(), taking the module and the provider explicitly. It fetches the App at
   * call time and delegates the null check to provideSoundManagerChecked.
   */
  public static SoundManager provideSoundManager(AppModule module, Provider<App> appProvider) {
    return provideSoundManagerChecked(module, appProvider.get());
  }

  public static AppModuleProvideSoundManagerFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModuleProvideSoundManagerFactory(module, appProvider);
  }

  public static SoundManager provideSoundManagerChecked(AppModule module, App app) {
    return Preconditions.checkNotNull(
        module.provideSoundManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
