/*
 * Stores response strings in a private SharedPreferences file, each beside a "time_"-prefixed save
 * timestamp, so callers can tell how old an entry is. One lazily created instance serves all
 * callers. initialize must run first, because every other method reads the field it sets.
 * clearStorageIfNecessary wipes the file whenever the installed version code differs from the one
 * last recorded.
 */
package com.evverel.network.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ResponseCacheManager {

    private static final String PREFERENCES_NAME = "EvveRelCacheStorage";

    private static ResponseCacheManager instance;
    private SharedPreferences sharedPreferences;

    public static ResponseCacheManager instance() {
        if (instance == null) {
            instance = new ResponseCacheManager();
        }
        return instance;
    }

    private ResponseCacheManager() {}

    public void initialize(final Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getCachedResponse(final String key) {
        return getStorage().getString(key, null);
    }

    public long getCachedResponseAge(final String key) {
        // A missing timestamp reads as 0, so the age becomes the full current epoch time. An entry
        // saved at 1000 ms and read at 61000 ms gives 60000.
        return System.currentTimeMillis() - getStorage().getLong("time_" + key, 0);
    }

    public boolean hasResponseForKey(final String key) {
        return key != null && getStorage().contains(key);
    }

    public void invalidateSoftCache(final String key) {
        getStorage()
                .edit()
                .remove("time_" + key)
                .remove(key)
                .apply();
    }

    public void saveCachedResponse(final String key, final String response) {
        getStorage()
                .edit()
                .putLong("time_" + key, System.currentTimeMillis())
                .putString(key, response)
                .apply();
    }

    public void clearStorageIfNecessary(final Context context) {
        final int storedVersion = getStorage().getInt("storage_app_version", 0);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Clears when the package cannot be found or the version has changed. The stored version
        // defaults to 0, so a first run with version code 5 also clears.
        if (packageInfo == null || packageInfo.versionCode != storedVersion) {
            clearStorage();
        }
        // Written in its own edit after the clear, so the clear does not erase it. With no package
        // info nothing is recorded, and the next call clears again.
        if (packageInfo != null && packageInfo.versionCode != storedVersion) {
            getStorage()
                    .edit()
                        .putInt("storage_app_version", packageInfo.versionCode)
                    .apply();
        }
    }

    public void clearStorage() {
        getStorage().edit().clear().apply();
    }

    private SharedPreferences getStorage() {
        return sharedPreferences;
    }

}
