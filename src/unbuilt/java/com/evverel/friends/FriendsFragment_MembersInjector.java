/*
 * Dagger members injector that fills FriendsFragment's pollfishHelper and moodsManager fields from
 * two providers. The providers are given once at construction, and each injectMembers call reads
 * both of them again for the target fragment.
 */
package com.evverel.friends;

import com.evverel.advertisements.surveys.PollfishHelper;
import com.evverel.profile.mood.MoodsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsFragment_MembersInjector
    implements MembersInjector<FriendsFragment> {
  private final Provider<PollfishHelper> pollfishHelperProvider;

  private final Provider<MoodsManager> moodsManagerProvider;

  /**
   * Each assert is skipped unless JVM assertions are enabled, so a null provider may surface only
   * when injectMembers calls it.
   */
  public FriendsFragment_MembersInjector(
      Provider<PollfishHelper> pollfishHelperProvider,
      Provider<MoodsManager> moodsManagerProvider) {
    assert pollfishHelperProvider != null;
    this.pollfishHelperProvider = pollfishHelperProvider;
    assert moodsManagerProvider != null;
    this.moodsManagerProvider = moodsManagerProvider;
  }

  public static MembersInjector<FriendsFragment> create(
      Provider<PollfishHelper> pollfishHelperProvider,
      Provider<MoodsManager> moodsManagerProvider) {
    return new FriendsFragment_MembersInjector(pollfishHelperProvider, moodsManagerProvider);
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    // A null target is rejected before any provider is called, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call to get follows the provider's own scope: a scoped provider returns a shared
    // instance, and an unscoped one may build a new object per injection.
    instance.pollfishHelper = pollfishHelperProvider.get();
    instance.moodsManager = moodsManagerProvider.get();
  }
}
