/*
 * Dagger module that supplies a PollfishHelper, built with its no-argument constructor and marked
 * @Singleton so a singleton-scoped component reuses one instance.
 */
package com.evverel.di;

import com.evverel.advertisements.surveys.PollfishHelper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SurveyModule {

  @Provides
  @Singleton
  protected PollfishHelper providePollfishWrapper() {
    return new PollfishHelper();
  }
}
