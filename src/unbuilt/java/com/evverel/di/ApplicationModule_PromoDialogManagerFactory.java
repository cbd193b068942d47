package com.evverel.di;

import com.evverel.core.dialog.PromoDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps ApplicationModule.promoDialogManager() as a Factory. Each get() delegates to the module
 * and keeps no instance of its own. A null return from the module throws a NullPointerException
 * instead of being passed on.
 */
public final class ApplicationModule_PromoDialogManagerFactory implements Factory<PromoDialogManager> {
  private final ApplicationModule module;

  public ApplicationModule_PromoDialogManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PromoDialogManager get() {
    return Preconditions.checkNotNull(module.promoDialogManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PromoDialogManager> create(ApplicationModule module) {
    return new ApplicationModule_PromoDialogManagerFactory(module);
  }
}
