/*
 * Wraps AuthenticationModule.instagramConnector() as a Dagger Factory. Each get() calls the module
 * method again and throws a NullPointerException if it returns null. Keeping one instance for the
 * @Singleton scope is left to whatever holds this factory.
 */
package com.evverel.di;

import com.evverel.features.social.instagram.InstagramConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationModule_InstagramConnectorFactory implements Factory<InstagramConnector> {
  private final AuthenticationModule module;

  public AuthenticationModule_InstagramConnectorFactory(AuthenticationModule module) {
    this.module = module;
  }

  @Override
  public InstagramConnector get() {
    return Preconditions.checkNotNull(module.instagramConnector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InstagramConnector> create(AuthenticationModule module) {
    return new AuthenticationModule_InstagramConnectorFactory(module);
  }
}
