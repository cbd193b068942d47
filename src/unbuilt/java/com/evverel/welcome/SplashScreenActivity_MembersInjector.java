/*
 * Fills SplashScreenActivity's configUpdateManager and firebaseStatisticManager fields from two
 * javax.inject Providers, acting as a Dagger MembersInjector. create and the constructor only
 * store the providers. Each injectMembers call asks both providers for a value and assigns it
 * straight into the activity's fields, which therefore cannot be private. A null activity raises
 * NullPointerException before either provider is called.
 */
package com.evverel.welcome;

import com.evverel.configuration.ConfigUpdateManager;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<ConfigUpdateManager> configUpdateManagerProvider;

  private final Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider;

  public SplashScreenActivity_MembersInjector(Provider<ConfigUpdateManager> configUpdateManagerProvider, Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider) {
    this.configUpdateManagerProvider = configUpdateManagerProvider;
    this.firebaseStatisticManagerProvider = firebaseStatisticManagerProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<ConfigUpdateManager> configUpdateManagerProvider, Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider) {
    return new SplashScreenActivity_MembersInjector(configUpdateManagerProvider, firebaseStatisticManagerProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get runs at injection time, so the activity receives whatever the provider yields
    // at that moment, not an instance fixed when this injector was built.
    instance.configUpdateManager = configUpdateManagerProvider.get();
    instance.firebaseStatisticManager = firebaseStatisticManagerProvider.get();
  }
}
