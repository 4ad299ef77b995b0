package com.torlelix.oneline.di.module;

import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.model.remote.api.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Pulls an ApiService from repositoryProvider on every get(). The module then wraps it in a new
 * MapDownloader, so unwrapped calls yield separate instances.
 */
public final class AppModuleProvideModelFactory implements Factory<MapDownloader> {
  private final AppModule module;

  private final Provider<ApiService> repositoryProvider;

  public AppModuleProvideModelFactory(
      AppModule module, Provider<ApiService> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MapDownloader get() {
    return provideModelRepository(module, repositoryProvider);
  }

  public static MapDownloader provideModelRepository(
      AppModule module, Provider<ApiService> repositoryProvider) {
    return provideModelRepositoryChecked(module, repositoryProvider.get());
  }

  public static AppModuleProvideModelFactory create(
      AppModule module, Provider<ApiService> repositoryProvider) {
    return new AppModuleProvideModelFactory(module, repositoryProvider);
  }

  /**
   * A null MapDownloader from the module throws NullPointerException with the message below.
   * Callers never receive null.
   */
  public static MapDownloader provideModelRepositoryChecked(
      AppModule module, ApiService repository) {
    return Preconditions.checkNotNull(
        module.provideModelRepository(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
