/*
 * Dagger members injector for BirthdayOpenFunnelActivity that fills its biTracker and afTracking
 * fields from providers kept since construction.
 */
package com.evverel.openfunnel.birthday;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.statistics.AFTracking;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BirthdayOpenFunnelActivity_MembersInjector implements MembersInjector<BirthdayOpenFunnelActivity> {
    private final Provider<ActionTrackerBI> biTrackerProvider;
    private final Provider<AFTracking> afTrackingProvider;

    public BirthdayOpenFunnelActivity_MembersInjector(Provider<ActionTrackerBI> biTrackerProvider,
            Provider<AFTracking> afTrackingProvider) {
        this.biTrackerProvider = biTrackerProvider;
        this.afTrackingProvider = afTrackingProvider;
    }

    /**
     * Takes the providers in the same order as the constructor: tracker provider first, AFTracking
     * provider second.
     */
    public static MembersInjector<BirthdayOpenFunnelActivity> create(Provider<ActionTrackerBI> biTrackerProvider,
            Provider<AFTracking> afTrackingProvider) {
        return new BirthdayOpenFunnelActivity_MembersInjector(biTrackerProvider, afTrackingProvider);
    }

    @Override
    public void injectMembers(BirthdayOpenFunnelActivity instance) {
        // Checking for null here means no provider is called for a missing target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // biTracker is assigned before afTracking, so a failure in the second provider leaves only
        // the first field set.
        instance.biTracker = biTrackerProvider.get();
        instance.afTracking = afTrackingProvider.get();
    }
}
