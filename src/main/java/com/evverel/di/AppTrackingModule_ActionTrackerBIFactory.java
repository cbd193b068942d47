/*
 * Adapts AppTrackingModule.actionTrackerBI() to Dagger's Factory interface, calling the module
 * method afresh on every get() with no caching of its own.
 */
package com.evverel.di;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_ActionTrackerBIFactory implements Factory<ActionTrackerBI> {
  private final AppTrackingModule module;

  public AppTrackingModule_ActionTrackerBIFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public ActionTrackerBI get() {
    ActionTrackerBI provided = module.actionTrackerBI();
    // A null result from the module throws here with this message instead of reaching callers.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<ActionTrackerBI> create(AppTrackingModule module) {
    return new AppTrackingModule_ActionTrackerBIFactory(module);
  }
}
