/*
 * Dagger members injector for CoinSaleDialog: create or the constructor captures three providers,
 * and injectMembers sets the dialog's firebaseConfiguration, paymentManager and biActionTracker
 * fields from them.
 */
package com.evverel.payment.ui;

import com.evverel.configuration.FirebaseConfiguration;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.payment.PaymentManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoinSaleDialog_MembersInjector implements MembersInjector<CoinSaleDialog> {
  private final Provider<FirebaseConfiguration> firebaseConfigurationProvider;

  private final Provider<PaymentManager> paymentManagerProvider;

  private final Provider<ActionTrackerBI> biActionTrackerProvider;

  public CoinSaleDialog_MembersInjector(
      Provider<FirebaseConfiguration> firebaseConfigurationProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<ActionTrackerBI> biActionTrackerProvider) {
    this.firebaseConfigurationProvider = firebaseConfigurationProvider;
    this.paymentManagerProvider = paymentManagerProvider;
    this.biActionTrackerProvider = biActionTrackerProvider;
  }

  /**
   * Static factory that only calls the constructor with the same providers.
   */
  public static MembersInjector<CoinSaleDialog> create(
      Provider<FirebaseConfiguration> firebaseConfigurationProvider,
      Provider<PaymentManager> paymentManagerProvider,
      Provider<ActionTrackerBI> biActionTrackerProvider) {
    return new CoinSaleDialog_MembersInjector(firebaseConfigurationProvider, paymentManagerProvider, biActionTrackerProvider);
  }

  @Override
  public void injectMembers(CoinSaleDialog instance) {
    // A null dialog throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in order, one provider get per field per call; if a get throws, the
    // fields before it stay assigned and the rest keep their previous values.
    instance.firebaseConfiguration = firebaseConfigurationProvider.get();
    instance.paymentManager = paymentManagerProvider.get();
    instance.biActionTracker = biActionTrackerProvider.get();
  }
}
