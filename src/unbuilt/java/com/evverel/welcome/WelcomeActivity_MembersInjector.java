/*
 * Acts as a Dagger MembersInjector that assigns WelcomeActivity's biTracker field from a
 * javax.inject Provider each time injectMembers runs. create and the constructor only keep the
 * provider, and a null activity raises NullPointerException before the provider is asked.
 */
package com.evverel.welcome;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<ActionTrackerBI> biTrackerProvider;

  public WelcomeActivity_MembersInjector(Provider<ActionTrackerBI> biTrackerProvider) {
    this.biTrackerProvider = biTrackerProvider;
  }

  public static MembersInjector<WelcomeActivity> create(Provider<ActionTrackerBI> biTrackerProvider) {
    return new WelcomeActivity_MembersInjector(biTrackerProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.biTracker = biTrackerProvider.get();
  }
}
