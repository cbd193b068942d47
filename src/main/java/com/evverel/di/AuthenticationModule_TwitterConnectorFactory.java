package com.evverel.di;

import com.evverel.features.social.twitter.TwitterConnector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes AuthenticationModule.twitterConnector() through Dagger's Factory interface. Each get()
 * delegates to the module and rejects a null result with a NullPointerException. This factory does
 * not cache anything, so the singleton scope must be applied by its holder.
 */
public final class AuthenticationModule_TwitterConnectorFactory implements Factory<TwitterConnector> {
  private final AuthenticationModule module;

  public AuthenticationModule_TwitterConnectorFactory(AuthenticationModule module) {
    this.module = module;
  }

  @Override
  public TwitterConnector get() {
    return Preconditions.checkNotNull(module.twitterConnector(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TwitterConnector> create(AuthenticationModule module) {
    return new AuthenticationModule_TwitterConnectorFactory(module);
  }
}
