/*
 * Hands a GdprPrivacyBlockActivity its ConfigUpdateManager and SmartAdCmpManager. The constructor
 * keeps one provider for each, and injectMembers reads both and assigns them to the activity's
 * fields in that order.
 */
package com.evverel.core.activity;

import com.evverel.configuration.ConfigUpdateManager;
import com.evverel.util.SmartAdCmpManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GdprPrivacyBlockActivity_MembersInjector implements MembersInjector<GdprPrivacyBlockActivity> {
  private final Provider<ConfigUpdateManager> configUpdateManagerProvider;

  private final Provider<SmartAdCmpManager> smartAdCmpManagerProvider;

  public GdprPrivacyBlockActivity_MembersInjector(Provider<ConfigUpdateManager> configUpdateManagerProvider, Provider<SmartAdCmpManager> smartAdCmpManagerProvider) {
    this.configUpdateManagerProvider = configUpdateManagerProvider;
    this.smartAdCmpManagerProvider = smartAdCmpManagerProvider;
  }

  /**
   * Static entry point equivalent to the constructor, returning the injector as its
   * MembersInjector type.
   */
  public static MembersInjector<GdprPrivacyBlockActivity> create(Provider<ConfigUpdateManager> configUpdateManagerProvider, Provider<SmartAdCmpManager> smartAdCmpManagerProvider) {
    return new GdprPrivacyBlockActivity_MembersInjector(configUpdateManagerProvider, smartAdCmpManagerProvider);
  }

  @Override
  public void injectMembers(GdprPrivacyBlockActivity instance) {
    // Null is rejected with NullPointerException before either provider is read, so no provider
    // work happens for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.configUpdateManager = configUpdateManagerProvider.get();
    instance.smartAdCmpManager = smartAdCmpManagerProvider.get();
  }
}
