/*
 * Dagger members injector for RegisterActivity: it holds providers for SmartAdCmpManager,
 * LocalNotificationManager and AFTracking and, on injectMembers, writes one instance from each
 * into the activity's matching fields.
 */
package com.evverel.signup;

import com.evverel.notification.local.LocalNotificationManager;
import com.evverel.statistics.AFTracking;
import com.evverel.util.SmartAdCmpManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<SmartAdCmpManager> smartAdCmpManagerProvider;

  private final Provider<LocalNotificationManager> localNotificationManagerProvider;

  private final Provider<AFTracking> afTrackingProvider;

  public RegisterActivity_MembersInjector(
      Provider<SmartAdCmpManager> smartAdCmpManagerProvider,
      Provider<LocalNotificationManager> localNotificationManagerProvider,
      Provider<AFTracking> afTrackingProvider) {
    this.smartAdCmpManagerProvider = smartAdCmpManagerProvider;
    this.localNotificationManagerProvider = localNotificationManagerProvider;
    this.afTrackingProvider = afTrackingProvider;
  }

  /**
   * Static factory; it only forwards the three providers to the constructor.
   */
  public static MembersInjector<RegisterActivity> create(
      Provider<SmartAdCmpManager> smartAdCmpManagerProvider,
      Provider<LocalNotificationManager> localNotificationManagerProvider,
      Provider<AFTracking> afTrackingProvider) {
    return new RegisterActivity_MembersInjector(smartAdCmpManagerProvider, localNotificationManagerProvider, afTrackingProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // The null check comes first, so a null activity never triggers any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in declaration order, each with a fresh provider get; an exception from a
    // later provider leaves the earlier fields already set.
    instance.smartAdCmpManager = smartAdCmpManagerProvider.get();
    instance.localNotificationManager = localNotificationManagerProvider.get();
    instance.afTracking = afTrackingProvider.get();
  }
}
