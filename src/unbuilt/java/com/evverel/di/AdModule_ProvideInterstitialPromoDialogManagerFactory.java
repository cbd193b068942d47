/*
 * Dagger factory for InterstitialPromoDialogManager. Each get call asks AdModule's provider method
 * for an instance and passes the result through Preconditions.checkNotNull, which fails with the
 * given message if the module returned null.
 */
package com.evverel.di;

import com.evverel.advertisements.InterstitialPromoDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdModule_ProvideInterstitialPromoDialogManagerFactory
    implements Factory<InterstitialPromoDialogManager> {
  private final AdModule module;

  public AdModule_ProvideInterstitialPromoDialogManagerFactory(AdModule module) {
    // This check is active only with JVM assertions enabled.
    assert module != null;
    this.module = module;
  }

  public static Factory<InterstitialPromoDialogManager> create(AdModule module) {
    return new AdModule_ProvideInterstitialPromoDialogManagerFactory(module);
  }

  @Override
  public InterstitialPromoDialogManager get() {
    return Preconditions.checkNotNull(
        module.provideInterstitialPromoDialogManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
