/*
 * Builds SmartAdCmpManager by pulling Application and GDPRManager from their Providers and passing
 * them to AdModule.provideSmartAdCmpManager. Because the factory keeps Providers rather than
 * instances, both dependencies are fetched only when get() runs, not when the factory is created.
 */
package com.evverel.di;

import android.app.Application;

import com.evverel.gdpr.GDPRManager;
import com.evverel.util.SmartAdCmpManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdModule_ProvideSmartAdCmpManagerFactory
    implements Factory<SmartAdCmpManager> {
  private final AdModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<GDPRManager> gdprManagerProvider;

  public AdModule_ProvideSmartAdCmpManagerFactory(AdModule module,
      Provider<Application> applicationProvider, Provider<GDPRManager> gdprManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.gdprManagerProvider = gdprManagerProvider;
  }

  @Override
  public SmartAdCmpManager get() {
    // Java evaluates arguments left to right, so on each call the Application provider is queried
    // before the GDPRManager provider.
    SmartAdCmpManager provided = module.provideSmartAdCmpManager(applicationProvider.get(), gdprManagerProvider.get());
    Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
    return provided;
  }

  public static Factory<SmartAdCmpManager> create(AdModule module,
      Provider<Application> applicationProvider, Provider<GDPRManager> gdprManagerProvider) {
    return new AdModule_ProvideSmartAdCmpManagerFactory(module, applicationProvider, gdprManagerProvider);
  }
}
