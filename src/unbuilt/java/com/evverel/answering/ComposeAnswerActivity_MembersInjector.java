/*
 * Fills the three injectable fields of a ComposeAnswerActivity through Dagger's MembersInjector
 * contract. The constructor captures the providers once, and each injectMembers call pulls one
 * value from each provider and writes it straight into the matching activity field.
 */
package com.evverel.answering;

import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.statistics.AFTracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposeAnswerActivity_MembersInjector implements MembersInjector<ComposeAnswerActivity> {
  private final Provider<ToolTipsShowResolver> toolTipsShowResolverProvider;

  private final Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider;

  private final Provider<AFTracking> afTrackingProvider;

  public ComposeAnswerActivity_MembersInjector(Provider<ToolTipsShowResolver> toolTipsShowResolverProvider, Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider, Provider<AFTracking> afTrackingProvider) {
    this.toolTipsShowResolverProvider = toolTipsShowResolverProvider;
    this.firebaseStatisticManagerProvider = firebaseStatisticManagerProvider;
    this.afTrackingProvider = afTrackingProvider;
  }

  /**
   * Static factory equivalent to the constructor; the three providers must be passed in the same
   * order as the fields they feed.
   */
  public static MembersInjector<ComposeAnswerActivity> create(Provider<ToolTipsShowResolver> toolTipsShowResolverProvider, Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider, Provider<AFTracking> afTrackingProvider) {
    return new ComposeAnswerActivity_MembersInjector(toolTipsShowResolverProvider, firebaseStatisticManagerProvider, afTrackingProvider);
  }

  @Override
  public void injectMembers(ComposeAnswerActivity instance) {
    // A null activity fails here, before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so injecting twice replaces the earlier values with
    // whatever the providers hand out at that moment.
    instance.toolTipsShowResolver = toolTipsShowResolverProvider.get();
    instance.firebaseStatisticManager = firebaseStatisticManagerProvider.get();
    instance.afTracking = afTrackingProvider.get();
  }
}
