/*
 * Produces FirebaseStatisticManager by calling firebaseStatisticManager() on the module held since
 * construction; the module resolves LocalStorage from Koin during that call.
 */
package com.evverel.di;

import com.evverel.core.stats.firebase.FirebaseStatisticManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_FirebaseStatisticManagerFactory
    implements Factory<FirebaseStatisticManager> {
  private final AppTrackingModule module;

  public AppTrackingModule_FirebaseStatisticManagerFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public FirebaseStatisticManager get() {
    FirebaseStatisticManager provided = module.firebaseStatisticManager();
    // The module method is not declared @Nullable, so a null result is treated as an error and
    // throws here.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<FirebaseStatisticManager> create(AppTrackingModule module) {
    return new AppTrackingModule_FirebaseStatisticManagerFactory(module);
  }
}
