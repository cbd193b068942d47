package com.evverel.di;

import com.evverel.advertisements.AdManager;
import com.evverel.gdpr.GDPRManager;
import com.evverel.user.UserManager;
import com.evverel.util.SmartAdCmpManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds AdManager through ApplicationModule.provideAdManager. It takes three dependencies, each
 * from its own provider: the GDPR manager, the SmartAdCmpManager and the user manager. Nothing is
 * cached here, so each get() resolves all three again and calls the module.
 */
public final class ApplicationModule_ProvideAdManagerFactory implements Factory<AdManager> {
  private final ApplicationModule module;

  /**
   * The three providers are set once by the constructor and read on every get(). Whether they give
   * back shared instances depends on each provider's own scope.
   */
  private final Provider<GDPRManager> gdprManagerProvider;

  private final Provider<SmartAdCmpManager> smartAdCmpManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ApplicationModule_ProvideAdManagerFactory(ApplicationModule module,
      Provider<GDPRManager> gdprManagerProvider,
      Provider<SmartAdCmpManager> smartAdCmpManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.gdprManagerProvider = gdprManagerProvider;
    this.smartAdCmpManagerProvider = smartAdCmpManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public AdManager get() {
    // Java evaluates the arguments left to right: GDPR manager, then SmartAdCmpManager, then user
    // manager. All three are built before provideAdManager runs, so a failure in any of them stops
    // the call early. A null ad manager throws a NullPointerException.
    return Preconditions.checkNotNull(module.provideAdManager(gdprManagerProvider.get(), smartAdCmpManagerProvider.get(), userManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdManager> create(ApplicationModule module,
      Provider<GDPRManager> gdprManagerProvider,
      Provider<SmartAdCmpManager> smartAdCmpManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Argument order matches the constructor. Swapping providers of different types will not
    // compile, so a mismatch cannot slip through.
    return new ApplicationModule_ProvideAdManagerFactory(module, gdprManagerProvider, smartAdCmpManagerProvider, userManagerProvider);
  }
}
