/*
 * Supplies the nested CardsTracker.BICardsTracker type by calling provideBICardsTracker(), which
 * returns a BICardsJobSchedulerTracker built from the AskJobManager and LocalStorage that Koin
 * resolves.
 */
package com.evverel.di;

import com.evverel.core.stats.CardsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_ProvideBICardsTrackerFactory
    implements Factory<CardsTracker.BICardsTracker> {
  private final AppTrackingModule module;

  public AppTrackingModule_ProvideBICardsTrackerFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public CardsTracker.BICardsTracker get() {
    CardsTracker.BICardsTracker provided = module.provideBICardsTracker();
    // Any null from the module stops here with a NullPointerException rather than being returned.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<CardsTracker.BICardsTracker> create(AppTrackingModule module) {
    return new AppTrackingModule_ProvideBICardsTrackerFactory(module);
  }
}
