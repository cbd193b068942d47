/*
 * Dagger members injector that sets UserNameOpenFunnelActivity's biTracker field from an
 * ActionTrackerBI provider.
 */
package com.evverel.openfunnel.username;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserNameOpenFunnelActivity_MembersInjector implements MembersInjector<UserNameOpenFunnelActivity> {
    private final Provider<ActionTrackerBI> biTrackerProvider;

    public UserNameOpenFunnelActivity_MembersInjector(Provider<ActionTrackerBI> biTrackerProvider) {
        this.biTrackerProvider = biTrackerProvider;
    }

    /**
     * Static factory that only wraps the constructor, so both paths give an injector bound to the
     * provider passed in.
     */
    public static MembersInjector<UserNameOpenFunnelActivity> create(
            Provider<ActionTrackerBI> biTrackerProvider) {
        return new UserNameOpenFunnelActivity_MembersInjector(biTrackerProvider);
    }

    @Override
    public void injectMembers(UserNameOpenFunnelActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is assigned directly from provider.get(), so it must be visible to this
        // package, and the get call happens on every injection.
        instance.biTracker = biTrackerProvider.get();
    }
}
