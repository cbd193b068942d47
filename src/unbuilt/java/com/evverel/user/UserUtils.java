/*
 * A lazily created singleton answers two identity questions about users. The tips logins are
 * copied from AppConfiguration once, at construction, so later configuration changes are not seen.
 * The logged-in user id is fetched through Koin on each call.
 */
package com.evverel.user;

import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.storage.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class UserUtils {
    private static UserUtils instance;

    private List<String> tipsAccounts;

    private UserUtils() {
        tipsAccounts = new ArrayList<>();
        tipsAccounts.addAll(AppConfiguration.instance().getTipsUserLogins());
    }

    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    public boolean isSelfProfile(final String otherUserId) {
        // A null or empty id is never the own profile.
        return !TextUtils.isEmpty(otherUserId) && otherUserId.equals(getLocalStorage().getLoggedInUserId());
    }

    public boolean isTipsAccount(String username) {
        // Matching uses List.contains, so the username must equal a stored login exactly, case
        // included.
        return tipsAccounts.contains(username);
    }

    private LocalStorage getLocalStorage() {
        return KoinJavaComponent.get(LocalStorage.class);
    }
}
