package com.evverel.di;

import com.squareup.leakcanary.RefWatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes LeakCanaryModule.provideRefWatcher() as a Factory. Each get() returns whatever instance
 * the module was constructed with. If the module was given null, get() throws a
 * NullPointerException.
 */
public final class LeakCanaryModule_ProvideRefWatcherFactory implements Factory<RefWatcher> {
  private final LeakCanaryModule module;

  public LeakCanaryModule_ProvideRefWatcherFactory(LeakCanaryModule module) {
    this.module = module;
  }

  @Override
  public RefWatcher get() {
    return Preconditions.checkNotNull(module.provideRefWatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RefWatcher> create(LeakCanaryModule module) {
    return new LeakCanaryModule_ProvideRefWatcherFactory(module);
  }
}
