/*
 * Caches response strings in a private SharedPreferences store keyed by request URL, with a save
 * timestamp kept under the same URL prefixed by "time_" so callers can work out how old an entry
 * is. The single lazily created instance must have initialize called with a context before any
 * read or write, because every storage call goes through the field set there.
 * clearStorageIfNecessary wipes the whole store when the app's version code differs from the one
 * it last recorded, and then records the new code.
 */
package com.evverel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppCacheManager {

    private static final String REQUEST_TIME_TAG = "time_";

    private SharedPreferences sharedPreferences;
    private static AppCacheManager instance;

    public static AppCacheManager instance() {
        if (instance == null) {
            instance = new AppCacheManager();
        }
        return instance;
    }

    private AppCacheManager() {
    }

    public void initialize(Context context) {
        sharedPreferences = context.getSharedPreferences("EvveRelCacheStorage", Context.MODE_PRIVATE);
    }

    public String getCachedResponse(final String requestUrl) {
        return getStorage().getString(requestUrl, null);
    }

    public long getCachedResponseAge(String requestUrl) {
        final String requestTimeTag = getRequestTimeTag(requestUrl);
        // A URL with no saved timestamp reads as 0, so its age equals the current epoch
        // milliseconds and it looks very old rather than fresh.
        return System.currentTimeMillis() - getStorage().getLong(requestTimeTag, 0);
    }

    public boolean hasResponseForKey(final String key) {
        // A null key gives false without touching storage.
        return key != null && getStorage().contains(key);
    }

    public void invalidateSoftCache(String requestUrl) {
        final String requestTimeTag = getRequestTimeTag(requestUrl);
        // The URL and its timestamp are removed in one edit, so the two entries do not drift
        // apart.
        getStorage().edit()
                .remove(requestTimeTag)
                .remove(requestUrl)
                .apply();
    }

    public void saveCachedResponse(String requestUrl, String response) {
        final String requestTimeTag = getRequestTimeTag(requestUrl);

        getStorage().edit()
                .putLong(requestTimeTag, System.currentTimeMillis())
                .putString(requestUrl, response)
                .apply();
    }

    private String getRequestTimeTag(String requestUrl) {
        return REQUEST_TIME_TAG + requestUrl;
    }

    public void clearStorageIfNecessary(final Context context) {
        final String storedVersionKey = "storage_app_version";
        // Before any version has been stored this reads 0, so the first run with a nonzero version
        // code clears the store.
        int actuallyStoredVersion = getStorage().getInt(storedVersionKey, 0);

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package info cannot be read, the store is cleared but no version is written, so
        // every later call clears it again.
        if (packageInfo == null || packageInfo.versionCode != actuallyStoredVersion) {
            clearStorage();
        }

        // This write has to follow the clear, because clear also removes the stored version key.
        if (packageInfo != null && packageInfo.versionCode != actuallyStoredVersion) {
            getStorage().edit().putInt(storedVersionKey, packageInfo.versionCode).apply();
        }
    }

    public void clearStorage() {
        getStorage().edit().clear().apply();
    }

    private SharedPreferences getStorage() {
        return this.sharedPreferences;
    }

}
