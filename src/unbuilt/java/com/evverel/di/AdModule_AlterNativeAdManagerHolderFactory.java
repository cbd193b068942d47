/*
 * Dagger factory that produces an AlterNativeAdManagerHolder by calling the module's
 * alterNativeAdManagerHolder method on every get call, with no caching in this class.
 */
package com.evverel.di;

import com.mopub.nativeads.AlterNativeAdManagerHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModule_AlterNativeAdManagerHolderFactory implements Factory<AlterNativeAdManagerHolder> {
  private final AdModule module;
  
  public AdModule_AlterNativeAdManagerHolderFactory(AdModule module) {
    this.module = module;
  }

  @Override
  public AlterNativeAdManagerHolder get() {
    // A null result from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.alterNativeAdManagerHolder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the given module in a new factory instance.
   */
  public static Factory<AlterNativeAdManagerHolder> create(AdModule module) {
    return new AdModule_AlterNativeAdManagerHolderFactory(module);
  }
}
