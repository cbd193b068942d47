/*
 * Dagger factory for PollfishHelper. Each get call asks SurveyModule's provider method for an
 * instance and passes the result through Preconditions.checkNotNull, which fails with the given
 * message if the module returned null.
 */
package com.evverel.di;

import com.evverel.advertisements.surveys.PollfishHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SurveyModule_ProvidePollfishWrapperFactory
    implements Factory<PollfishHelper> {
  private final SurveyModule module;

  public SurveyModule_ProvidePollfishWrapperFactory(SurveyModule module) {
    // This check only runs when JVM assertions are enabled; otherwise a null module is caught only
    // later, when get dereferences it.
    assert module != null;
    this.module = module;
  }

  public static Factory<PollfishHelper> create(SurveyModule module) {
    return new SurveyModule_ProvidePollfishWrapperFactory(module);
  }

  @Override
  public PollfishHelper get() {
    return Preconditions.checkNotNull(
        module.providePollfishWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
