/*
 * Builds FirebaseConfiguration through FirebaseModule.provideFirebaseConfiguration. It resolves
 * the manager dependency from the provider it was given. Nothing is cached here, so each get()
 * asks the module for a new configuration object.
 */
package com.evverel.di;

import com.evverel.configuration.firebase.FirebaseConfiguration;
import com.evverel.configuration.firebase.FirebaseRemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideFirebaseConfigurationFactory implements Factory<FirebaseConfiguration> {
  private final FirebaseModule module;

  /**
   * Source of the manager passed to the module. Whether repeated get() calls share one manager
   * depends on how this provider is scoped.
   */
  private final Provider<FirebaseRemoteConfigManager> configManagerProvider;

  public FirebaseModule_ProvideFirebaseConfigurationFactory(FirebaseModule module,
      Provider<FirebaseRemoteConfigManager> configManagerProvider) {
    this.module = module;
    this.configManagerProvider = configManagerProvider;
  }

  @Override
  public FirebaseConfiguration get() {
    // The manager is fetched first, then the module builds the configuration from it. A null from
    // either step is not accepted: the module's null result throws a NullPointerException.
    return Preconditions.checkNotNull(module.provideFirebaseConfiguration(configManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseConfiguration> create(FirebaseModule module,
      Provider<FirebaseRemoteConfigManager> configManagerProvider) {
    return new FirebaseModule_ProvideFirebaseConfigurationFactory(module, configManagerProvider);
  }
}
