/*
 * Supplies AdsFreeModeHelper through ApplicationModule.adsFreeModeHolder(). The factory name
 * follows that method, whose name differs from the returned type.
 */
package com.evverel.di;

import com.evverel.advertisements.free.AdsFreeModeHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AdsFreeModeHolderFactory
    implements Factory<AdsFreeModeHelper> {
  private final ApplicationModule module;

  public ApplicationModule_AdsFreeModeHolderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AdsFreeModeHelper get() {
    AdsFreeModeHelper provided = module.adsFreeModeHolder();
    // A null from the module is rejected here with this message instead of being injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AdsFreeModeHelper> create(ApplicationModule module) {
    return new ApplicationModule_AdsFreeModeHolderFactory(module);
  }
}
