/*
 * Produces a GameDataManager for the graph. get() resolves the App through the stored provider,
 * passes it to AppModule.provideGameDataManager, and null-checks what comes back.
 */
package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;
import com.torlelix.oneline.service.GameDataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModuleProvideGameDataManagerFactory implements Factory<GameDataManager> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModuleProvideGameDataManagerFactory(
      AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public GameDataManager get() {
    return provideGameDataManager(module, appProvider);
  }

  /**
   * The provider is read only here, so the App is resolved lazily on each call. Without caching
   * around this factory, every call would also build a new GameDataManager, because the module
   * constructs one each time.
   */
  public static GameDataManager provideGameDataManager(AppModule module, Provider<App> appProvider) {
    return provideGameDataManagerChecked(module, appProvider.get());
  }

  public static AppModuleProvideGameDataManagerFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModuleProvideGameDataManagerFactory(module, appProvider);
  }

  public static GameDataManager provideGameDataManagerChecked(AppModule module, App app) {
    return Preconditions.checkNotNull(
        module.provideGameDataManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
