/*
 * Keeps app and user settings for an Android app in one private SharedPreferences file, reached
 * through a single enum instance. initialize must be called with a Context before anything else,
 * because every read and write goes through mContext. Setters write one key through a fresh editor
 * and apply it, and getters read it back with a fallback default. The access token is also cached
 * in memory, and when nothing is stored it is copied from an older preferences file, which is then
 * cleared. The notification token is dropped whenever the installed versionCode differs from the
 * one saved beside it.
 */
package com.evverel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evverel.configuration.AppConfiguration;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The single INSTANCE gives every caller the same context and token cache.
 */
public enum AppPreferences {

    INSTANCE;

    /**
     * Null until initialize runs, so any getter or setter called earlier fails with a
     * NullPointerException.
     */
    private Context mContext;

    /**
     * In-memory copy of the access token, where null means not loaded yet. setAccessToken updates
     * this and the stored value together so the two stay in step.
     */
    private String mAccessToken;

    public void initialize(Context appContext) {
        mContext = appContext;
    }

    public String getNotificationToken() {
        final SharedPreferences preferences = getPreferences();
        // Clearing here also records the current versionCode, so only the first read after an
        // upgrade drops the token. The read below sees the null because apply updates the
        // in-memory preferences at once.
        if (isVersionChanged()) {
            setNotificationToken(null);
        }

        return preferences.getString("registrationId", null);
    }

    public void setNotificationToken(String token) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("registrationId", token);
        editor.putInt("registeredVersion", getApplicationVersion());
        editor.apply();
    }

    private boolean isVersionChanged() {
        final int savedVersion = getSavedVersion();
        final int currentVersion = getApplicationVersion();
        return currentVersion != savedVersion;
    }

    private int getSavedVersion() {
        // MIN_VALUE as the default makes a never-saved version count as changed, so the first
        // token read writes null and the current version.
        return getPreferences().getInt("registeredVersion", Integer.MIN_VALUE);
    }

    private int getApplicationVersion() {
        try {
            final PackageInfo packageInfo = mContext.getPackageManager()
                                                    .getPackageInfo(mContext.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is turned into an unchecked exception, which stops callers of
            // both token methods.
            throw new RuntimeException("Can't get package name" + e);
        }
    }

    public boolean isSoundAndVibrationForPushNotificationEnabled() {
        return getPreferences().getBoolean("pushNotifications", true);
    }

    public void setSoundAndVibrationForPushNotificationsEnabled(final boolean enabled) {
        applyBooleanValue("pushNotifications", enabled);
    }

    public boolean isStaging() {
        return getPreferences().getBoolean("staging", false);
    }

    public void setStaging(final boolean isStaging) {
        applyBooleanValue("staging", isStaging);
    }

    public String getStagingHost(final String defaultHost) {
        return getPreferences().getString("staging_host", defaultHost);
    }

    public void setStagingHost(final String stagingHost) {
        applyStringValue("staging_host", stagingHost);
    }

    public String getStagingPort(final String stagingPort) {
        return getPreferences().getString("staging_port", stagingPort);
    }

    public void setStagingPort(final String stagingPort) {
        applyStringValue("staging_port", stagingPort);
    }

    public String getApiVersion(final String defaultApiVersion) {
        return getPreferences().getString("api_version", defaultApiVersion);
    }

    public void setApiVersion(final String apiVersion) {
        applyStringValue("api_version", apiVersion);
    }

    public String getAccessToken() {
        // A null cache triggers one load from preferences. An empty stored value falls through to
        // the legacy file. If that file has no token either, setAccessToken(null) leaves the cache
        // null, so null is returned and the lookup runs again on the next call.
        if (mAccessToken == null) {
            mAccessToken = getPreferences().getString("access_token", "");
            if (TextUtils.isEmpty(mAccessToken)) {
                doubleCheckLegacyParameters();
            }
        }
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        applyStringValue("access_token", accessToken);
    }

    public boolean isUserLoggedIn() {
        return getPreferences().getBoolean("logged_user", false);
    }

    public void setLoggedInUser(final Boolean isLoggedIn) {
        applyBooleanValue("logged_user", isLoggedIn);
    }

    public String getLoggedInUserId() {
        return getPreferences().getString("logged_in_user_id", null);
    }

    public void setLoggedInUserId(String loggedInUserId) {
        applyStringValue("logged_in_user_id", loggedInUserId);
    }

    public boolean isUserHavingPassword() {
        return getPreferences().getBoolean("userHasPassword", false);
    }

    public void setUserHasPassword(boolean hasPassword) {
        applyBooleanValue("userHasPassword", hasPassword);
    }

    /**
     * Returns the raw stored long, with 0 when the key was never written.
     */
    public long isChild() {
        return getPreferences().getLong("isChild", 0);
    }

    public void setIsChild(long child) {
        applyLongValue("isChild", child);
    }

    public String getUserLanguage() {
        // The device language is used only when no language has been stored. The split on "_"
        // keeps only the part before any underscore.
        final String defaultLanguage = Locale.getDefault().getLanguage().split("_")[0];
        return getPreferences().getString("userLanguage", defaultLanguage);
    }

    public void setUserLanguage(final String language) {
        applyStringValue("userLanguage", language);
    }

    public String getUserCountryCode() {
        return getPreferences().getString("userCountryCode", "");
    }

    public void setUserCountryCode(final String location) {
        applyStringValue("userCountryCode", location);
    }

    private long getSignUpDate() {
        // The stored value is scaled by 1000. For example, 1,700,000,000 becomes 1,700,000,000,000
        // ms. A missing key gives -1000, which fails the signUpDate > 0 test below.
        return getPreferences().getLong("signUpDate",-1) * 1000;
    }

    public void registerSignUpDate(final long signUpDateInMillis) {
        applyLongValue("signUpDate", signUpDateInMillis);
    }

    public boolean isAfterRegistrationPeriod() {
        final long HOUR_IN_MS = 3_600_000;
        final long DEFAULT_REGISTRATION_AD_FREE_PERIOD_MILLIS = AppConfiguration.INSTANCE.getAdFreeHoursAfterSignup() * HOUR_IN_MS;
        final long currentDate = System.currentTimeMillis();
        final long signUpDate = getSignUpDate();
        // True only inside the window after sign-up. With 24 configured hours the window is
        // 86,400,000 ms, so a sign-up 2 hours ago gives true and one 25 hours ago gives false.
        return signUpDate > 0 && signUpDate < currentDate && signUpDate + DEFAULT_REGISTRATION_AD_FREE_PERIOD_MILLIS > currentDate;
    }

    public Integer getRollForFeature(String feature) {
        // The feature name is used directly as the key, in the same namespace as every other key
        // here. -1 means no roll has been stored.
        return getPreferences().getInt(feature, -1);
    }

    public void setRollForFeature(String feature, Integer roll) {
        applyIntValue(feature, roll);
    }


    /**
     * Each step applies separately. Putting null removes a string key, and setAccessToken(null)
     * also resets the cache so the next getAccessToken reloads.
     */
    public void clearAuthorization() {
        setLoggedInUser(false);
        setLoggedInUserId(null);
        setAccessToken(null);
        setUserCreateAtHash(null);
    }

    public void storeInboxHeaderDismissTimestamp() {
        final long currentTimestamp = System.currentTimeMillis();
        applyLongValue("last_header_dismiss_timestamp", currentTimestamp);
    }

    public boolean shouldShowInboxHeader(final int dayDismissCount) {
        final long lastHeaderDismissTimestamp = getPreferences().getLong("last_header_dismiss_timestamp", 0);
        final long currentTimestamp = System.currentTimeMillis();
        final long dismissRange = DateTimeUtils.daysToMilliseconds(dayDismissCount);
        // With no dismissal stored the timestamp is 0, so the header shows unless the range
        // exceeds the current epoch time.
        return lastHeaderDismissTimestamp + dismissRange < currentTimestamp;
    }

    public void setLastKnownCredentials(final CharSequence login, final CharSequence password) {
        // Both arguments must be non-null because toString is called on them.
        applyStringValue("lastKnownLogin", login.toString());
        applyStringValue("lastKnownPassword", password.toString());
    }

    public void setUserHasSeenOnBoardingQuestions() {
        applyBooleanValue("userHasSeenOnBoardingQuestions", true);
    }

    public void setUserCreateAtHash(String createdAtHash) {
        applyStringValue("userCreatedAtHash", createdAtHash);
    }

    public String getUserCreatedAtHash() {
        return getPreferences().getString("userCreatedAtHash", "");
    }

    public void setUserHasOpenedApp() {
        applyBooleanValue("userHasOpenedApp", true);
    }

    public boolean hasUserOpenedApp() {
        return getPreferences().getBoolean("userHasOpenedApp", false);
    }

    public void setUserHasConvertedToAccount() {
        applyBooleanValue("userHasOpenedConverted", true);
    }

    public boolean hasUserConvertedToAccount() {
        return getPreferences().getBoolean("userHasOpenedConverted", false);
    }

    public void setInstalledInviteToken(String inviteToken) {
        applyStringValue("inviteToken", inviteToken);
    }

    public String getInstalledInviteToken() {
        return getPreferences().getString("inviteToken", "");
    }

    public boolean hasUpdatePromptSilenceTimeElapsed(final int hoursInterval) {
        final long intervalToMillis = TimeUnit.HOURS.toMillis(hoursInterval);
        final long lastOfferTimestamp = getLastApplicationUpdateOfferTimestamp();
        // For example, hoursInterval 12 gives 43,200,000 ms. With no stored offer the timestamp is
        // 0, so the result is true.
        return lastOfferTimestamp + intervalToMillis <= System.currentTimeMillis();
    }

    private long getLastApplicationUpdateOfferTimestamp() {
        return getPreferences().getLong("applicationUpdateTimestamp", 0L);
    }

    public void storeLastApplicationUpdateOfferTimestamp() {
        applyLongValue("applicationUpdateTimestamp", System.currentTimeMillis());
    }

    /**
     * Every helper opens its own editor and calls apply, which writes to disk in the background
     * but makes the value readable at once.
     */
    private void applyStringValue(String key, String value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putString(key, value);
        editor.apply();
    }

    private void applyBooleanValue(String key, boolean value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void applyLongValue(String key, long value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    private void applyIntValue(String key, int value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    private SharedPreferences getPreferences() {
        // Every call looks up the file by name instead of holding a SharedPreferences field, so
        // only mContext needs to be set.
        return mContext.getSharedPreferences("EvveRelPreferences", Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return mContext.getSharedPreferences("EvveRelPreferences", Context.MODE_PRIVATE).edit();
    }

    /**
     * Runs only from getAccessToken when the current file has no token. It copies three legacy
     * values through the normal setters, which also fills the token cache, and then clears the
     * legacy file so a later run finds nothing to copy.
     */
    private void doubleCheckLegacyParameters() {
        final SharedPreferences preferences = mContext.getSharedPreferences("evverel_data", Context.MODE_PRIVATE);
        setAccessToken(preferences.getString("accessToken", null));
        setLoggedInUserId(preferences.getString("uid", null));
        setLoggedInUser(preferences.getBoolean("credentialsok", false));
        // The clear comes after the copies, so the legacy values are read before they are removed.
        preferences.edit().clear().apply();
    }
}
