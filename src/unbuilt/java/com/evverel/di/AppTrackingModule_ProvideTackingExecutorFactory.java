/*
 * Dagger factory that produces the tracking Executor by calling the module's
 * provideTackingExecutor method on every get call, with no caching in this class.
 */
package com.evverel.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class AppTrackingModule_ProvideTackingExecutorFactory implements Factory<Executor> {
  private final AppTrackingModule module;
  
  public AppTrackingModule_ProvideTackingExecutorFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // A null result from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideTackingExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Executor> create(AppTrackingModule module) {
    return new AppTrackingModule_ProvideTackingExecutorFactory(module);
  }
}
