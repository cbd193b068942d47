/*
 * Supplies ApplicationStateHolder through the module's applicationStateHolder(). Because get()
 * keeps no reference, each call yields whatever that method builds, which as written is a new
 * object per call.
 */
package com.evverel.di;

import com.evverel.core.ApplicationStateHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_ApplicationStateHolderFactory
    implements Factory<ApplicationStateHolder> {
  private final AppTrackingModule module;

  public AppTrackingModule_ApplicationStateHolderFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public ApplicationStateHolder get() {
    ApplicationStateHolder provided = module.applicationStateHolder();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as Factory.
   */
  public static Factory<ApplicationStateHolder> create(AppTrackingModule module) {
    return new AppTrackingModule_ApplicationStateHolderFactory(module);
  }
}
