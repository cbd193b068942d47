package com.evverel.di;

import com.evverel.features.social.vk.VkConnectBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes AuthenticationModule.vkConnectBase() as a Factory. Each get() calls the module, so the
 * configuration flag is checked again and either VK connector may come back. A null result throws
 * a NullPointerException.
 */
public final class AuthenticationModule_VkConnectBaseFactory implements Factory<VkConnectBase> {
  private final AuthenticationModule module;

  public AuthenticationModule_VkConnectBaseFactory(AuthenticationModule module) {
    this.module = module;
  }

  @Override
  public VkConnectBase get() {
    return Preconditions.checkNotNull(module.vkConnectBase(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VkConnectBase> create(AuthenticationModule module) {
    return new AuthenticationModule_VkConnectBaseFactory(module);
  }
}
