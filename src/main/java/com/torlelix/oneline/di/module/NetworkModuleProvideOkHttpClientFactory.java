/*
 * Turns an OkHttpClient.Builder from the given provider into a client through
 * NetworkModule.provideOkHttpClient, then null-checks the result. The builder is fetched only when
 * get() runs, so the cache, timeouts and interceptors are applied at that point.
 */
package com.torlelix.oneline.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModuleProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  public NetworkModuleProvideOkHttpClientFactory(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, builderProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    // provideOkHttpClient appends interceptors to the builder it receives. If this ran twice on
    // the same builder, that builder would hold each interceptor twice. In DaggerAppComponent the
    // client is cached by DoubleCheck, so this runs once.
    return provideOkHttpClientChecked(module, builderProvider.get());
  }

  public static NetworkModuleProvideOkHttpClientFactory create(
      NetworkModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new NetworkModuleProvideOkHttpClientFactory(module, builderProvider);
  }

  public static OkHttpClient provideOkHttpClientChecked(
      NetworkModule module, OkHttpClient.Builder builder) {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
