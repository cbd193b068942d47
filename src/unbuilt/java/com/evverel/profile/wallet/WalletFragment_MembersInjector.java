/*
 * Dagger members injector with one dependency: injectMembers sets
 * WalletFragment.firebaseConfiguration from the provider captured at construction.
 */
package com.evverel.profile.wallet;

import com.evverel.configuration.FirebaseConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WalletFragment_MembersInjector implements MembersInjector<WalletFragment> {
  private final Provider<FirebaseConfiguration> firebaseConfigurationProvider;

  public WalletFragment_MembersInjector(
      Provider<FirebaseConfiguration> firebaseConfigurationProvider) {
    this.firebaseConfigurationProvider = firebaseConfigurationProvider;
  }

  public static MembersInjector<WalletFragment> create(
      Provider<FirebaseConfiguration> firebaseConfigurationProvider) {
    return new WalletFragment_MembersInjector(firebaseConfigurationProvider);
  }

  @Override
  public void injectMembers(WalletFragment instance) {
    // A null target throws instead of being ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is consulted on each injection, not once at construction.
    instance.firebaseConfiguration = firebaseConfigurationProvider.get();
  }
}
