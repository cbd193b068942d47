/*
 * Wraps NetworkModule.provideRequestExecutor() as a Factory. Each get() calls the module method
 * with no arguments and throws a NullPointerException if it returns null. No instance is kept here
 * between calls.
 */
package com.evverel.di;

import com.evverel.network.utils.executor.RequestExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideRequestExecutorFactory implements Factory<RequestExecutor> {
  private final NetworkModule module;

  public NetworkModule_ProvideRequestExecutorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RequestExecutor get() {
    return Preconditions.checkNotNull(module.provideRequestExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestExecutor> create(NetworkModule module) {
    return new NetworkModule_ProvideRequestExecutorFactory(module);
  }
}
