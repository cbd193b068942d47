package com.evverel.di;

import com.evverel.job.AskJobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps ApplicationModule.jobManager() as the Factory for AskJobManager. Each get() calls the
 * module. A null return throws a NullPointerException, and reuse of one manager is decided outside
 * this class.
 */
public final class ApplicationModule_JobManagerFactory implements Factory<AskJobManager> {
  private final ApplicationModule module;

  public ApplicationModule_JobManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AskJobManager get() {
    return Preconditions.checkNotNull(module.jobManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AskJobManager> create(ApplicationModule module) {
    return new ApplicationModule_JobManagerFactory(module);
  }
}
