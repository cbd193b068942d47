/*
 * Wraps AppTrackingModule.baseBIEventTracker() as a Factory. That module method is the only one
 * there without @Singleton, and get() adds no caching either.
 */
package com.evverel.di;

import com.evverel.core.stats.bi.trackers.BaseBIEventTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_BaseBIEventTrackerFactory
    implements Factory<BaseBIEventTracker> {
  private final AppTrackingModule module;

  public AppTrackingModule_BaseBIEventTrackerFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public BaseBIEventTracker get() {
    BaseBIEventTracker provided = module.baseBIEventTracker();
    // A null returned by the module is turned into an immediate exception at this point.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<BaseBIEventTracker> create(AppTrackingModule module) {
    return new AppTrackingModule_BaseBIEventTrackerFactory(module);
  }
}
