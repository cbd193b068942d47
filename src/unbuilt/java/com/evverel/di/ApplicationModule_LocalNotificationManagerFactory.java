package com.evverel.di;

import com.evverel.job.AskJobManager;
import com.evverel.notification.local.LocalNotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds LocalNotificationManager through ApplicationModule.localNotificationManager. It first
 * resolves the AskJobManager from the provider it was given, then passes it in.
 */
public final class ApplicationModule_LocalNotificationManagerFactory implements Factory<LocalNotificationManager> {
  private final ApplicationModule module;

  /**
   * Read once on every get(). A shared job manager across notification managers therefore depends
   * on this provider's scope.
   */
  private final Provider<AskJobManager> jobManagerProvider;

  public ApplicationModule_LocalNotificationManagerFactory(ApplicationModule module,
      Provider<AskJobManager> jobManagerProvider) {
    this.module = module;
    this.jobManagerProvider = jobManagerProvider;
  }

  @Override
  public LocalNotificationManager get() {
    // The job manager is resolved before the module runs, so any failure to build it surfaces here
    // first. A null notification manager throws a NullPointerException.
    return Preconditions.checkNotNull(module.localNotificationManager(jobManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalNotificationManager> create(ApplicationModule module,
      Provider<AskJobManager> jobManagerProvider) {
    return new ApplicationModule_LocalNotificationManagerFactory(module, jobManagerProvider);
  }
}
