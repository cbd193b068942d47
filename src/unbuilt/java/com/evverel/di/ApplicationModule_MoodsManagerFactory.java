package com.evverel.di;

import com.evverel.profile.mood.MoodsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes the module method named MoodsManager() as a Factory. Each get() calls it again, with no
 * caching here. A null result throws a NullPointerException.
 */
public final class ApplicationModule_MoodsManagerFactory implements Factory<MoodsManager> {
  private final ApplicationModule module;

  public ApplicationModule_MoodsManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MoodsManager get() {
    return Preconditions.checkNotNull(module.MoodsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MoodsManager> create(ApplicationModule module) {
    return new ApplicationModule_MoodsManagerFactory(module);
  }
}
