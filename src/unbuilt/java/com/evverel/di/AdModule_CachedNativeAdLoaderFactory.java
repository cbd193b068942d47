/*
 * Factory over AdModule.cachedNativeAdLoader() that calls it on every get() and returns the loader
 * after a null check.
 */
package com.evverel.di;

import com.mopub.nativeads.CachedNativeAdLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModule_CachedNativeAdLoaderFactory implements Factory<CachedNativeAdLoader> {
  private final AdModule module;

  public AdModule_CachedNativeAdLoaderFactory(AdModule module) {
    this.module = module;
  }

  @Override
  public CachedNativeAdLoader get() {
    CachedNativeAdLoader provided = module.cachedNativeAdLoader();
    // Throws with this message if the module yields null, matching the non-@Nullable contract of
    // the method.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<CachedNativeAdLoader> create(AdModule module) {
    return new AdModule_CachedNativeAdLoaderFactory(module);
  }
}
