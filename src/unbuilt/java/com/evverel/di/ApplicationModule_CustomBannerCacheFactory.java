package com.evverel.di;

import com.mopub.mobileads.BannerCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps ApplicationModule.customBannerCache() as a Factory for BannerCache. Each get() calls the
 * module again, with no caching of its own. A null cache from the module is rejected with a
 * NullPointerException.
 */
public final class ApplicationModule_CustomBannerCacheFactory implements Factory<BannerCache> {
  private final ApplicationModule module;

  public ApplicationModule_CustomBannerCacheFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BannerCache get() {
    return Preconditions.checkNotNull(module.customBannerCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BannerCache> create(ApplicationModule module) {
    return new ApplicationModule_CustomBannerCacheFactory(module);
  }
}
