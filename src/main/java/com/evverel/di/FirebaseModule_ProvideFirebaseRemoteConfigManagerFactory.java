/*
 * Builds FirebaseRemoteConfigManager through FirebaseModule. It resolves the AskJobManager from
 * the given provider on every get() before calling the module method. A null result is rejected
 * with a NullPointerException.
 */
package com.evverel.di;

import com.evverel.configuration.firebase.FirebaseRemoteConfigManager;
import com.evverel.job.AskJobManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideFirebaseRemoteConfigManagerFactory implements Factory<FirebaseRemoteConfigManager> {
  private final FirebaseModule module;

  /**
   * Supplies the job manager argument. It is read once per get(), so an unscoped provider would
   * hand each new manager its own job manager.
   */
  private final Provider<AskJobManager> jobManagerProvider;

  public FirebaseModule_ProvideFirebaseRemoteConfigManagerFactory(FirebaseModule module,
      Provider<AskJobManager> jobManagerProvider) {
    this.module = module;
    this.jobManagerProvider = jobManagerProvider;
  }

  @Override
  public FirebaseRemoteConfigManager get() {
    // The dependency is resolved before the module method runs. Any failure in building the job
    // manager therefore surfaces here, before the remote-config manager is created.
    return Preconditions.checkNotNull(module.provideFirebaseRemoteConfigManager(jobManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseRemoteConfigManager> create(FirebaseModule module,
      Provider<AskJobManager> jobManagerProvider) {
    return new FirebaseModule_ProvideFirebaseRemoteConfigManagerFactory(module, jobManagerProvider);
  }
}
