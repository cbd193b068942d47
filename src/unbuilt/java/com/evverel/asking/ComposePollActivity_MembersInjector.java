/*
 * Injects the two tracking dependencies of a ComposePollActivity. The constructor stores one
 * provider per field, and injectMembers reads each provider and writes the result directly into
 * the activity's fields.
 */
package com.evverel.asking;

import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.statistics.AFTracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposePollActivity_MembersInjector implements MembersInjector<ComposePollActivity> {
  private final Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider;

  private final Provider<AFTracking> afTrackingProvider;

  public ComposePollActivity_MembersInjector(Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider, Provider<AFTracking> afTrackingProvider) {
    this.firebaseStatisticManagerProvider = firebaseStatisticManagerProvider;
    this.afTrackingProvider = afTrackingProvider;
  }

  public static MembersInjector<ComposePollActivity> create(Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider, Provider<AFTracking> afTrackingProvider) {
    return new ComposePollActivity_MembersInjector(firebaseStatisticManagerProvider, afTrackingProvider);
  }

  @Override
  public void injectMembers(ComposePollActivity instance) {
    // Rejects a null activity before either provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order follows the constructor's parameter order; each injection asks the
    // providers again rather than reusing earlier values.
    instance.firebaseStatisticManager = firebaseStatisticManagerProvider.get();
    instance.afTracking = afTrackingProvider.get();
  }
}
