/*
 * Yields FirebaseJobDispatcher instances from provideFirebaseJobDispatcher(), each backed by a
 * GooglePlayDriver over the module's Application; get() itself stores nothing between calls.
 */
package com.evverel.di;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppTrackingModule_ProvideFirebaseJobDispatcherFactory
    implements Factory<FirebaseJobDispatcher> {
  private final AppTrackingModule module;

  public AppTrackingModule_ProvideFirebaseJobDispatcherFactory(AppTrackingModule module) {
    this.module = module;
  }

  @Override
  public FirebaseJobDispatcher get() {
    FirebaseJobDispatcher provided = module.provideFirebaseJobDispatcher();
    // Checks the module's result so that a null dispatcher is reported immediately with this
    // message.
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<FirebaseJobDispatcher> create(AppTrackingModule module) {
    return new AppTrackingModule_ProvideFirebaseJobDispatcherFactory(module);
  }
}
