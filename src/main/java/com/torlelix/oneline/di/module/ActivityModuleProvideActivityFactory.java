/*
 * Adapts ActivityModule.provideActivity to Dagger's Factory interface. Both get() and the static
 * provideActivity end in provideActivityChecked, which calls the module and throws
 * NullPointerException if the result is null.
 */
package com.torlelix.oneline.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModuleProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity(module);
  }

  public static Activity provideActivity(ActivityModule module) {
    return provideActivityChecked(module);
  }

  public static ActivityModuleProvideActivityFactory create(ActivityModule module) {
    return new ActivityModuleProvideActivityFactory(module);
  }

  /**
   * A module constructed with a null activity therefore fails on the first get() rather than when
   * the module is created.
   */
  public static Activity provideActivityChecked(ActivityModule module) {
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
