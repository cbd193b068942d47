package com.evverel.di;

import com.evverel.user.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ApplicationModule.userManager() as the Factory for UserManager. Each get() calls the
 * module again. It keeps no instance and throws a NullPointerException if the module returns null.
 */
public final class ApplicationModule_UserManagerFactory implements Factory<UserManager> {
  private final ApplicationModule module;

  public ApplicationModule_UserManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UserManager get() {
    return Preconditions.checkNotNull(module.userManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserManager> create(ApplicationModule module) {
    return new ApplicationModule_UserManagerFactory(module);
  }
}
