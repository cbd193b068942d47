/*
 * Dagger members injector for LoginActivity that assigns its biTracker and
 * localNotificationManager fields from two providers held since construction.
 */
package com.evverel.login;

import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.notification.local.LocalNotificationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<ActionTrackerBI> biTrackerProvider;
    private final Provider<LocalNotificationManager> localNotificationManagerProvider;

    public LoginActivity_MembersInjector(Provider<ActionTrackerBI> biTrackerProvider,
                                         Provider<LocalNotificationManager> localNotificationManagerProvider) {
        this.biTrackerProvider = biTrackerProvider;
        this.localNotificationManagerProvider = localNotificationManagerProvider;
    }

    /**
     * Static factory equivalent to the constructor, taking the arguments in the same order:
     * tracker provider first, then notification manager provider.
     */
    public static MembersInjector<LoginActivity> create(Provider<ActionTrackerBI> biTrackerProvider,
                                                        Provider<LocalNotificationManager> localNotificationManagerProvider) {
        return new LoginActivity_MembersInjector(biTrackerProvider, localNotificationManagerProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // Null is rejected first, before either provider is queried.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order, so if the notification manager provider throws, biTracker
        // is already assigned and the activity is left half-injected.
        instance.biTracker = biTrackerProvider.get();
        instance.localNotificationManager = localNotificationManagerProvider.get();
    }
}
