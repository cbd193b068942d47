/*
 * Dagger members injector that assigns GpsPermissionHelper.actionTrackerBI from a provider,
 * replacing the value the helper's constructor took from Koin.
 */
package com.evverel.util.gps;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GpsPermissionHelper_MembersInjector implements MembersInjector<GpsPermissionHelper> {
  private final Provider<ActionTrackerBI> actionTrackerBIProvider;

  public GpsPermissionHelper_MembersInjector(Provider<ActionTrackerBI> actionTrackerBIProvider) {
    this.actionTrackerBIProvider = actionTrackerBIProvider;
  }

  public static MembersInjector<GpsPermissionHelper> create(
      Provider<ActionTrackerBI> actionTrackerBIProvider) {
    return new GpsPermissionHelper_MembersInjector(actionTrackerBIProvider);
  }

  @Override
  public void injectMembers(GpsPermissionHelper instance) {
    // Fails fast on null before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so whether instances are shared depends on its
    // binding.
    instance.actionTrackerBI = actionTrackerBIProvider.get();
  }
}
