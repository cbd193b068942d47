/*
 * Lazily creates one shared instance that copies the configured tips-account logins once, then
 * answers whether a user id is the logged-in user or one of those tips accounts. The logged-in id
 * is read from LocalStorage, which is resolved through Koin on every call rather than cached.
 */
package com.evverel.core.user;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.storage.prefs.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class UserUtils {

    private static UserUtils instance;

    private List<String> tipsAccounts = new ArrayList<>();

    private UserUtils() {
        tipsAccounts.addAll(AppConfiguration.instance().getTipsUserLogins());
    }

    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    /**
     * A null or empty id returns false before storage is read. A logged-in id of null also gives
     * false, because equals(null) is false.
     */
    public boolean isSelfProfile(@Nullable final String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(getLocalStorage().getLoggedInUserId());
    }

    /**
     * Exact, case-sensitive match against the list copied in the constructor; later configuration
     * changes are not seen.
     */
    public boolean isTipsAccount(String userId) {
        return tipsAccounts.contains(userId);
    }

    private LocalStorage getLocalStorage() {
        return KoinJavaComponent.get(LocalStorage.class);
    }
}
