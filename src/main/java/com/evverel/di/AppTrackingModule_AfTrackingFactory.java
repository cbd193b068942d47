/*
 * Hands out AFTracking instances by passing each get() to AppTrackingModule.afTracking(), so the
 * Koin lookups inside that method happen at get() time.
 */
package com.evverel.di;

import com.evverel.core.stats.appsflyer.AFTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_AfTrackingFactory implements Factory<AFTracking> {
  private final AppTrackingModule module;

  public AppTrackingModule_AfTrackingFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public AFTracking get() {
    AFTracking provided = module.afTracking();
    // Rejects a null from the module before it can be injected.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AFTracking> create(AppTrackingModule module) {
    return new AppTrackingModule_AfTrackingFactory(module);
  }
}
