/*
 * Factory for AppEventsFacebookLogger that forwards every get() to the module's
 * appEventsFacebookLogger(), which itself pulls CrashlyticsHelper and LocalStorage from Koin.
 */
package com.evverel.di;

import com.evverel.core.stats.AppEventsFacebookLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_AppEventsFacebookLoggerFactory
    implements Factory<AppEventsFacebookLogger> {
  private final AppTrackingModule module;

  public AppTrackingModule_AppEventsFacebookLoggerFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public AppEventsFacebookLogger get() {
    AppEventsFacebookLogger provided = module.appEventsFacebookLogger();
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // ever returns null.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AppEventsFacebookLogger> create(AppTrackingModule module) {
    return new AppTrackingModule_AppEventsFacebookLoggerFactory(module);
  }
}
