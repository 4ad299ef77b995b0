/*
 * Wraps NetworkModule.provideRetrofitBuilder as a Factory that returns a new Retrofit.Builder from
 * the module on every get(), null-checked.
 */
package com.torlelix.oneline.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class NetworkModuleProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  public NetworkModuleProvideRetrofitBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit.Builder get() {
    return provideRetrofitBuilder(module);
  }

  public static Retrofit.Builder provideRetrofitBuilder(NetworkModule module) {
    return provideRetrofitBuilderChecked(module);
  }

  public static NetworkModuleProvideRetrofitBuilderFactory create(NetworkModule module) {
    return new NetworkModuleProvideRetrofitBuilderFactory(module);
  }

  /**
   * Also reachable without a factory instance. A null from the module becomes a
   * NullPointerException carrying the given message, so RetrofitFactory never receives a null
   * builder.
   */
  public static Retrofit.Builder provideRetrofitBuilderChecked(NetworkModule module) {
    return Preconditions.checkNotNull(
        module.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
