package com.evverel.di;

import com.evverel.gdpr.GDPRManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ApplicationModule.gdprManager() as a Factory. Each get() delegates to the module method.
 * This factory keeps no instance, and it throws a NullPointerException when the module returns
 * null.
 */
public final class ApplicationModule_GdprManagerFactory implements Factory<GDPRManager> {
  private final ApplicationModule module;

  public ApplicationModule_GdprManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GDPRManager get() {
    return Preconditions.checkNotNull(module.gdprManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GDPRManager> create(ApplicationModule module) {
    return new ApplicationModule_GdprManagerFactory(module);
  }
}
