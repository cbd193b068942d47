/*
 * Dagger members injector that sets EarnCoinsActivity's userManager field from a provider.
 */
package com.evverel.earn.coins;

import com.evverel.user.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EarnCoinsActivity_MembersInjector implements MembersInjector<EarnCoinsActivity> {
    private final Provider<UserManager> userManagerProvider;

    public EarnCoinsActivity_MembersInjector(Provider<UserManager> userManagerProvider) {
        this.userManagerProvider = userManagerProvider;
    }

    public static MembersInjector<EarnCoinsActivity> create(Provider<UserManager> userManagerProvider) {
        return new EarnCoinsActivity_MembersInjector(userManagerProvider);
    }

    @Override
    public void injectMembers(EarnCoinsActivity instance) {
        // Rejects null before touching the provider, so a null instance never triggers provider
        // work.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injection; whether the same UserManager comes back
        // depends on its binding.
        instance.userManager = userManagerProvider.get();
    }
}
