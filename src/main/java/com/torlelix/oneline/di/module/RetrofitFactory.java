/*
 * Builds the Retrofit binding for Dagger from NetworkModule. get() resolves a Retrofit.Builder and
 * an OkHttpClient from their providers, then passes both to the module's provideRetrofit. No
 * instance is cached here, so each get() repeats the whole chain.
 */
package com.torlelix.oneline.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final javax.inject.Provider<Retrofit.Builder> builderProvider;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public RetrofitFactory(
      NetworkModule module,
      javax.inject.Provider<Retrofit.Builder> builderProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return getRetrofit();
  }

  public Retrofit getRetrofit() {
    return provideRetrofit(module, builderProvider, clientProvider);
  }

  public static Retrofit provideRetrofit(
      NetworkModule instance,
      javax.inject.Provider<Retrofit.Builder> builderProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    // Both providers are resolved on every call, builder first, then client.
    return proxyProvideRetrofit(instance, builderProvider.get(), clientProvider.get());
  }

  public static RetrofitFactory create(
      NetworkModule module,
      javax.inject.Provider<Retrofit.Builder> builderProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactory(module, builderProvider, clientProvider);
  }

  public static Retrofit proxyProvideRetrofit(
      NetworkModule instance, Retrofit.Builder builder, OkHttpClient client) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(builder, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
