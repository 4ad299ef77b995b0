/*
 * Dagger factory for MapDownloader: get() goes through the static provideMapDownloader, which
 * resolves the ApiService and hands it to provideMapDownloaderChecked, which calls the module
 * method and checks the result. The static methods let the same path run with or without a factory
 * instance.
 */
package com.torlelix.oneline.di.module;

import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.model.remote.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Pulls an ApiService from apiServiceProvider on every get(). The module then wraps it in a new
 * MapDownloader, so unwrapped calls yield separate instances.
 */
public final class AppModuleProvideMapDownloaderFactory implements Factory<MapDownloader> {
  private final AppModule module;

  private final Provider<ApiService> apiServiceProvider;

  public AppModuleProvideMapDownloaderFactory(
      AppModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MapDownloader get() {
    return provideMapDownloader(module, apiServiceProvider);
  }

  public static MapDownloader provideMapDownloader(
      AppModule module, Provider<ApiService> apiServiceProvider) {
    return provideMapDownloaderChecked(module, apiServiceProvider.get());
  }

  /**
   * Only stores the module and provider; no ApiService is resolved until get() is called.
   */
  public static AppModuleProvideMapDownloaderFactory create(
      AppModule module, Provider<ApiService> apiServiceProvider) {
    return new AppModuleProvideMapDownloaderFactory(module, apiServiceProvider);
  }

  public static MapDownloader provideMapDownloaderChecked(
      AppModule module, ApiService apiService) {
    // A null from the module's provideMapDownloader throws a NullPointerException with this
    // message, so no caller ever receives null.
    return Preconditions.checkNotNull(
        module.provideMapDownloader(apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
