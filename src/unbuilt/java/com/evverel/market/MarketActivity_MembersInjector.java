/*
 * Dagger members injector that sets MarketActivity's userManager field from a UserManager
 * provider.
 */
package com.evverel.market;

import com.evverel.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MarketActivity_MembersInjector implements MembersInjector<MarketActivity> {
    private final Provider<UserManager> userManagerProvider;

    public MarketActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
        this.userManagerProvider = userManagerProvider;
    }

    public static MembersInjector<MarketActivity> create(Provider<UserManager> userManagerProvider) {
        return new MarketActivity_MembersInjector(userManagerProvider);
    }

    @Override
    public void injectMembers(MarketActivity instance) {
        // Throws NullPointerException on a null activity before the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls the provider on each injection, so every injected activity gets whatever that
        // binding supplies at that moment.
        instance.userManager = userManagerProvider.get();
    }
}
