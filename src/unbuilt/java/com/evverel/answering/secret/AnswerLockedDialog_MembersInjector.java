/*
 * Supplies an AnswerLockedDialog with its ActionTrackerBI by pulling one value from the stored
 * provider on each injectMembers call and assigning it directly to the dialog's field. A null
 * dialog raises NullPointerException instead.
 */
package com.evverel.answering.secret;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnswerLockedDialog_MembersInjector implements MembersInjector<AnswerLockedDialog> {
  private final Provider<ActionTrackerBI> actionTrackerBIProvider;

  public AnswerLockedDialog_MembersInjector(Provider<ActionTrackerBI> actionTrackerBIProvider) {
    this.actionTrackerBIProvider = actionTrackerBIProvider;
  }

  /**
   * Same as calling the constructor, but hands the injector back as its MembersInjector type.
   */
  public static MembersInjector<AnswerLockedDialog> create(
      Provider<ActionTrackerBI> actionTrackerBIProvider) {
    return new AnswerLockedDialog_MembersInjector(actionTrackerBIProvider);
  }

  @Override
  public void injectMembers(AnswerLockedDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.actionTrackerBI = actionTrackerBIProvider.get();
  }
}
