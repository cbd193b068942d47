/*
 * Passes each get() to ApplicationModule.configUpdateManager() and returns the ConfigUpdateManager
 * after confirming it is not null; no instance is kept between calls.
 */
package com.evverel.di;

import com.evverel.configuration.ConfigUpdateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ConfigUpdateManagerFactory
    implements Factory<ConfigUpdateManager> {
  private final ApplicationModule module;

  public ApplicationModule_ConfigUpdateManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ConfigUpdateManager get() {
    ConfigUpdateManager provided = module.configUpdateManager();
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  /**
   * Static creator equivalent to calling the constructor, typed as the Factory interface.
   */
  public static Factory<ConfigUpdateManager> create(ApplicationModule module) {
    return new ApplicationModule_ConfigUpdateManagerFactory(module);
  }
}
