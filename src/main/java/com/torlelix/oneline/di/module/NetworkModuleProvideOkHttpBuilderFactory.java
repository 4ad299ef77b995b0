/*
 * Wraps NetworkModule.provideOkHttpBuilder as a Factory. Each get() asks the module for a builder
 * and throws NullPointerException if it receives null. The module returns a new
 * OkHttpClient.Builder every time, so a single builder is shared only because DaggerAppComponent
 * wraps this factory in DoubleCheck.
 */
package com.torlelix.oneline.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModuleProvideOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public NetworkModuleProvideOkHttpBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return provideOkHttpBuilder(module);
  }

  public static OkHttpClient.Builder provideOkHttpBuilder(NetworkModule module) {
    return provideOkHttpBuilderChecked(module);
  }

  public static NetworkModuleProvideOkHttpBuilderFactory create(NetworkModule module) {
    return new NetworkModuleProvideOkHttpBuilderFactory(module);
  }

  public static OkHttpClient.Builder provideOkHttpBuilderChecked(NetworkModule module) {
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
