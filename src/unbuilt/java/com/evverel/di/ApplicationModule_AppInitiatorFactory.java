/*
 * Hands out the AppInitiator built by ApplicationModule.appInitiator(), a DefaultAppInitiator over
 * the module's Application, and invokes that method on every get().
 */
package com.evverel.di;

import com.evverel.welcome.AppInitiator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppInitiatorFactory implements Factory<AppInitiator> {
  private final ApplicationModule module;

  public ApplicationModule_AppInitiatorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppInitiator get() {
    AppInitiator provided = module.appInitiator();
    // Fails immediately with this message if the module returns null.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<AppInitiator> create(ApplicationModule module) {
    return new ApplicationModule_AppInitiatorFactory(module);
  }
}
