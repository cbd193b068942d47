package com.evverel.di;

import com.evverel.notification.PushManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ApplicationModule.pushManager() as a Factory. Each get() calls the module method. This
 * class stores no instance and throws a NullPointerException when the module returns null.
 */
public final class ApplicationModule_PushManagerFactory implements Factory<PushManager> {
  private final ApplicationModule module;

  public ApplicationModule_PushManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PushManager get() {
    return Preconditions.checkNotNull(module.pushManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PushManager> create(ApplicationModule module) {
    return new ApplicationModule_PushManagerFactory(module);
  }
}
