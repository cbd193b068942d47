package com.evverel.di;

import com.evverel.util.datetime.TimeDiff;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps ApplicationModule.provideTimeDiffTracker() as the Factory for TimeDiff. Each get()
 * delegates to the module with no caching. A null result is rejected with a NullPointerException.
 */
public final class ApplicationModule_ProvideTimeDiffTrackerFactory implements Factory<TimeDiff> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTimeDiffTrackerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TimeDiff get() {
    return Preconditions.checkNotNull(module.provideTimeDiffTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimeDiff> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTimeDiffTrackerFactory(module);
  }
}
