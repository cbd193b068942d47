/*
 * Dagger members injector that fills FollowSuggestionsActivity's biTracker field from an
 * ActionTrackerBI provider, built through create or the constructor.
 */
package com.evverel.follow;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowSuggestionsActivity_MembersInjector implements MembersInjector<FollowSuggestionsActivity> {
    private final Provider<ActionTrackerBI> biTrackerProvider;

    public FollowSuggestionsActivity_MembersInjector(Provider<ActionTrackerBI> biTrackerProvider) {
        this.biTrackerProvider = biTrackerProvider;
    }

    public static MembersInjector<FollowSuggestionsActivity> create(Provider<ActionTrackerBI> biTrackerProvider) {
        return new FollowSuggestionsActivity_MembersInjector(biTrackerProvider);
    }

    @Override
    public void injectMembers(FollowSuggestionsActivity instance) {
        // A null activity throws NullPointerException before any field is set or the provider is
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is assigned directly, so it must be non-private and reachable from this
        // package.
        instance.biTracker = biTrackerProvider.get();
    }
}
