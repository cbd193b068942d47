package com.evverel.di;

import com.evverel.payment.PaymentManager;
import com.evverel.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds PaymentManager through ApplicationModule.paymentManager. Before calling the module, each
 * get() resolves a UserManager from the provider it holds. A null result throws a
 * NullPointerException.
 */
public final class ApplicationModule_PaymentManagerFactory implements Factory<PaymentManager> {
  private final ApplicationModule module;

  /**
   * Supplies the user manager argument. Whether every payment manager shares one user manager
   * depends on how this provider is scoped.
   */
  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_PaymentManagerFactory(ApplicationModule module,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public PaymentManager get() {
    // The user manager is resolved first, so an error while building it is thrown before the
    // module method runs.
    return Preconditions.checkNotNull(module.paymentManager(userManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PaymentManager> create(ApplicationModule module,
      Provider<UserManager> userManagerProvider) {
    return new ApplicationModule_PaymentManagerFactory(module, userManagerProvider);
  }
}
