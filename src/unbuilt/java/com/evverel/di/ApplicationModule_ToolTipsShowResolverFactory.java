package com.evverel.di;

import com.evverel.core.view.tooltips.ToolTipsShowResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Wraps ApplicationModule.toolTipsShowResolver() as a Factory. Each get() delegates to the module,
 * so any single shared resolver has to come from scoping outside this class. A null return throws
 * a NullPointerException.
 */
public final class ApplicationModule_ToolTipsShowResolverFactory implements Factory<ToolTipsShowResolver> {
  private final ApplicationModule module;

  public ApplicationModule_ToolTipsShowResolverFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ToolTipsShowResolver get() {
    return Preconditions.checkNotNull(module.toolTipsShowResolver(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ToolTipsShowResolver> create(ApplicationModule module) {
    return new ApplicationModule_ToolTipsShowResolverFactory(module);
  }
}
