/*
 * Dagger members injector that fills ProfileFragment's moodsManager, promoDialogManager and
 * userManager fields from the three providers given to the constructor or to create.
 */
package com.evverel.profile;

import com.evverel.core.dialog.PromoDialogManager;
import com.evverel.profile.mood.MoodsManager;
import com.evverel.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<MoodsManager> moodsManagerProvider;

  private final Provider<PromoDialogManager> promoDialogManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ProfileFragment_MembersInjector(Provider<MoodsManager> moodsManagerProvider,
      Provider<PromoDialogManager> promoDialogManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.moodsManagerProvider = moodsManagerProvider;
    this.promoDialogManagerProvider = promoDialogManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  /**
   * Passes the providers to the constructor in the same order.
   */
  public static MembersInjector<ProfileFragment> create(Provider<MoodsManager> moodsManagerProvider,
      Provider<PromoDialogManager> promoDialogManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new ProfileFragment_MembersInjector(moodsManagerProvider, promoDialogManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Rejects null with a NullPointerException rather than failing at the first assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, so injecting the same fragment twice may replace these
    // references with new instances, depending on provider scope.
    instance.moodsManager = moodsManagerProvider.get();
    instance.promoDialogManager = promoDialogManagerProvider.get();
    instance.userManager = userManagerProvider.get();
  }
}
