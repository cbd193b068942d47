/*
 * Exposes AppTrackingModule.premiumMoodsTracker() as a Factory of BIPremiumMoodsTracker. The
 * factory class name follows the module method name, not the returned type.
 */
package com.evverel.di;

import com.evverel.core.stats.bi.trackers.BIPremiumMoodsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_PremiumMoodsTrackerFactory
    implements Factory<BIPremiumMoodsTracker> {
  private final AppTrackingModule module;

  public AppTrackingModule_PremiumMoodsTrackerFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public BIPremiumMoodsTracker get() {
    BIPremiumMoodsTracker provided = module.premiumMoodsTracker();
    // Guards against a null return before the instance is handed out.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<BIPremiumMoodsTracker> create(AppTrackingModule module) {
    return new AppTrackingModule_PremiumMoodsTrackerFactory(module);
  }
}
