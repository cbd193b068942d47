/*
 * Exposes ApplicationModule.crashlyticsHelper() through Dagger's Factory interface. Every get()
 * delegates to the module, so any scoping or reuse of the helper has to happen outside this class.
 * A null result throws a NullPointerException.
 */
package com.evverel.di;

import com.evverel.util.crashreports.CrashlyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_CrashlyticsHelperFactory implements Factory<CrashlyticsHelper> {
  private final ApplicationModule module;

  public ApplicationModule_CrashlyticsHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CrashlyticsHelper get() {
    return Preconditions.checkNotNull(module.crashlyticsHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CrashlyticsHelper> create(ApplicationModule module) {
    return new ApplicationModule_CrashlyticsHelperFactory(module);
  }
}
