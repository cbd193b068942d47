package com.evverel.di;

import com.evverel.notification.deeplink.DeepLinkResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ApplicationModule.provideDeepLinkResolver() as a Factory. Each get() calls the module
 * again, so reuse of one resolver must come from scoping outside this class. A null resolver
 * throws a NullPointerException.
 */
public final class ApplicationModule_ProvideDeepLinkResolverFactory implements Factory<DeepLinkResolver> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDeepLinkResolverFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkResolver get() {
    return Preconditions.checkNotNull(module.provideDeepLinkResolver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeepLinkResolver> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDeepLinkResolverFactory(module);
  }
}
