/*
 * Exposes AppModule.provideApp as a Factory of App. Every path goes through provideAppChecked, so
 * an AppModule holding a null App throws NullPointerException on first use instead of handing null
 * to the services built from it.
 */
package com.torlelix.oneline.di.module;

import com.torlelix.oneline.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleProvideAppFactory implements Factory<App> {
  private final AppModule module;

  public AppModuleProvideAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return provideApp(module);
  }

  public static App provideApp(AppModule module) {
    return provideAppChecked(module);
  }

  public static AppModuleProvideAppFactory create(AppModule module) {
    return new AppModuleProvideAppFactory(module);
  }

  public static App provideAppChecked(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
