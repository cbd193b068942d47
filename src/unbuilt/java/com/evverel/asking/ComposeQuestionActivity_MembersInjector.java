/*
 * Injects four dependencies into a ComposeQuestionActivity: a tooltip resolver, a UserManager and
 * two tracking objects. The providers are stored at construction and read only during
 * injectMembers. That method writes one get() result into each matching field of the activity, so
 * no provider is consulted until injection time.
 */
package com.evverel.asking;

import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.statistics.AFTracking;
import com.evverel.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComposeQuestionActivity_MembersInjector implements MembersInjector<ComposeQuestionActivity> {
  private final Provider<ToolTipsShowResolver> tooltipsShowResolverProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider;

  private final Provider<AFTracking> afTrackingProvider;

  public ComposeQuestionActivity_MembersInjector(Provider<ToolTipsShowResolver> tooltipsShowResolverProvider, Provider<UserManager> userManagerProvider, Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider, Provider<AFTracking> afTrackingProvider) {
    this.tooltipsShowResolverProvider = tooltipsShowResolverProvider;
    this.userManagerProvider = userManagerProvider;
    this.firebaseStatisticManagerProvider = firebaseStatisticManagerProvider;
    this.afTrackingProvider = afTrackingProvider;
  }

  /**
   * Static factory that matches the constructor argument for argument.
   */
  public static MembersInjector<ComposeQuestionActivity> create(Provider<ToolTipsShowResolver> tooltipsShowResolverProvider, Provider<UserManager> userManagerProvider, Provider<FirebaseStatisticManager> firebaseStatisticManagerProvider, Provider<AFTracking> afTrackingProvider) {
    return new ComposeQuestionActivity_MembersInjector(tooltipsShowResolverProvider, userManagerProvider, firebaseStatisticManagerProvider, afTrackingProvider);
  }

  @Override
  public void injectMembers(ComposeQuestionActivity instance) {
    // A null activity throws here before any of the four fields is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is spelled tooltipsShowResolver here, unlike the answer screen's
    // toolTipsShowResolver, and it must match the activity's own declaration.
    instance.tooltipsShowResolver = tooltipsShowResolverProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.firebaseStatisticManager = firebaseStatisticManagerProvider.get();
    instance.afTracking = afTrackingProvider.get();
  }
}
