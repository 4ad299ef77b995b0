/*
 * Builds the ApiService binding for Dagger from NetworkModule. Each get() pulls a Retrofit from
 * the provider and asks the module again, so nothing is cached here.
 */
package com.torlelix.oneline.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.torlelix.oneline.model.remote.api.ApiService;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return getApiService();
  }

  public ApiService getApiService() {
    return provideApiService(module, retrofitProvider);
  }

  /**
   * Calls retrofitProvider.get() on every call, so how many Retrofit instances get built depends
   * on that provider's scoping.
   */
  public static ApiService provideApiService(
      NetworkModule instance, javax.inject.Provider<Retrofit> retrofitProvider) {
    return proxyProvideApiService(instance, retrofitProvider.get());
  }

  public static ApiServiceFactory create(NetworkModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Delegates to NetworkModule.provideApiService. Dagger's Preconditions.checkNotNull throws a
   * NullPointerException with this message if the module returns null.
   */
  public static ApiService proxyProvideApiService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
