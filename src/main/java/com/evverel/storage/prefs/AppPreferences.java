/*
 * Stores the app's settings and per-user state in Android SharedPreferences, behind the
 * LocalStorage interface. The data lives in two files. A general private file holds device-wide
 * values. A per-user file, named after the logged-in user id, is opened by initialize or
 * initializeUser. While no per-user file is open, per-user getters return their defaults and
 * per-user setters do nothing. Lists, maps and objects are kept as Gson JSON strings or string
 * sets, and enums as ordinals. initialize must run with a context before the other accessors,
 * because they read the files it opens.
 */
package com.evverel.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.preference.PreferenceManager;

import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.stats.page.TrackCardsScreen;
import com.evverel.features.gdpr.GDPRManager;
import com.evverel.model.data.AnswerDraft;
import com.evverel.model.domain.user.User;
import com.evverel.network.request.track.AdsTrackEventRequest;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.notification.local.LocalNotificationType;
import com.evverel.util.AppUtils;
import com.evverel.util.datetime.DateTimeUtils;
import com.evverel.util.datetime.TimeDiff;
import com.evverel.util.log.Logger;
import com.evverel.util.gps.GpsPermissionHelper;
import com.evverel.util.theme.ThemeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

/**
 * Koin binds LocalStorage to this class, which instance() relies on when it casts. Each getter
 * passes its own default, and that default is what a fresh install or a missing per-user file
 * reports.
 */
public class AppPreferences implements LocalStorage {
    /**
     * The per-user file name adds '_' and the user id to this name, so user id "u1" gets the file
     * EvveRelPreferences_u1.
     */
    private static final String PREFERENCES_NAME = "EvveRelPreferences";
    /**
     * The version code saved next to either notification token. When it differs from the running
     * version, both tokens are cleared on the next token read.
     */
    private static final String PREFERENCE_APPLICATION_VERSION = "registeredVersion";
    /**
     * Written only through setPublishedNotificationToken, which stamps the application version at
     * the same time.
     */
    private static final String PREFERENCE_PUBLISHED_NOTIFICATION_TOKEN = "publishedNotificationToken";
    /**
     * Written without a version stamp, so a version change does not clear it.
     */
    private static final String PREFERENCE_CURRENT_NOTIFICATION_TOKEN = "currentNotificationToken";
    private static final String PREFERENCE_PUSH_NOTIFICATIONS = "pushNotifications";
    private static final String PREFERENCE_STAGING = "staging";
    private static final String PREFERENCE_STAGING_HOST = "staging_host";
    private static final String PREFERENCE_STAGING_PORT = "staging_port";
    private static final String PREFERENCE_API_VERSION = "api_version";
    /**
     * Mirrored in the accessToken field after the first read or any write.
     */
    private static final String PREFERENCE_ACCESS_TOKEN = "access_token";
    /**
     * Besides naming the user, this id selects the per-user file that initialize opens on startup.
     */
    private static final String PREFERENCE_LOGGED_USER_ID = "logged_in_user_id";
    /**
     * Holds the User as Gson JSON. getCurrentUser turns it back into an object.
     */
    private static final String PREFERENCE_CURRENT_USER = "current_user";
    private static final String PREFERENCE_USER_LOGGED_IN = "logged_user";
    private static final String PREFERENCE_USER_BIRTH_DATE = "userBirthDate";
    private static final String PREFERENCE_USER_HAS_PASSWORD = "userHasPassword";
    private static final String PREFERENCE_USER_COUNTRY_CODE = "userCountryCode";
    private static final String PREFERENCE_LAST_KNOWN_LOGIN = "lastKnownLogin";
    private static final String PREFERENCE_LAST_KNOWN_PASSWORD = "lastKnownPassword";
    private static final String PREFERENCE_USER_GENDER = "userGender";
    private static final String PREFERENCE_USER_CREATED_AT = "userCreatedAt";
    private static final String PREFERENCE_USER_HAS_CONVERTED = "userHasOpenedConverted";
    private static final String PREFERENCE_USER_HAS_OPENED_APP = "userHasOpenedApp";
    /**
     * Kept in the per-user file. shouldShowInboxHeader adds a number of days to it.
     */
    private static final String PREFERENCE_INBOX_HEADER_DISMISS = "last_header_dismiss_timestamp";
    private static final String PREFERENCE_NATIVE_ADS_SOURCE = "preferenceAdSource";
    private static final String PREFERENCE_BANNER_ADS_SOURCE = "preferenceBannerAdSource";
    private static final String PREFERENCE_MREC_BANNER_ADS_SOURCE = "preferenceMrecBannerAdSource";
    private static final String PREFERENCE_REWARDED_VIDEOS_SOURCE = "preferenceRvAdSource";
    private static final String PREFERENCE_APPLICATION_UPDATE_TIMESTAMP = "applicationUpdateTimestamp";
    private static final String PREFERENCE_SHOW_FORWARDED_WALL_ITEMS = "forwardedLikeItems";
    private static final String PREFERENCE_SHOW_SHARE_MOTIVATION = "showShareMotivation";
    private static final String PREFERENCE_SHARE_PROMPT_DIALOG_NEED_SKIP = "sharePromptDialogNeedSkip";
    /**
     * Raw configuration text. An empty string means none has been stored.
     */
    private static final String PREFERENCE_LAST_CONFIGURATION = "lastDownloadedConfiguration";
    /**
     * Ad events as JSON objects joined by commas, without enclosing brackets. For example,
     * {..},{..}.
     */
    private static final String PREFERENCE_AD_EVENTS = "adEvents";
    /**
     * The number of queued ad events. A missing key reads as AD_EVENTS_COUNT_NOT_INITIALIZED.
     */
    private static final String PREFERENCE_AD_EVENTS_COUNT = "adEventsCount";
    private static final String PREFERENCE_AD_EVENTS_RETRIES = "adEventsRetries";
    /**
     * A JSON object that maps each screen tag to its TrackCardsScreen record.
     */
    private static final String PREFERENCE_TRACK_CARDS = "trackCards";
    private static final String PREFERENCE_USER_LANGUAGE = "userLanguage";
    private static final String PREFERENCE_INSTALL_REFERRER = "installReferrer";
    private static final String PREFERENCE_INSTALL_DATE_FORMATTED = "installDateFormatted";
    private static final String PREFERENCE_LAST_AGE_VIOLATION = "lastAgeViolation";
    private static final String PREFERENCE_IS_UNDERAGE_USER = "isUnderageUser";
    private static final String PREFERENCE_VIDEO_AUTO_PLAY = "videoAutoPlay";
    private static final String PREFERENCE_PREFERRED_APPLICATION_THEME_ID = "preferredApplicationThemeId";
    private static final String PREFERENCE_HASHTAGS_ONBOARDING_COMPLETED = "hashtagsOnboardingCompleted";
    /**
     * The newest post timestamp the caller reported. It is stored as given, and 0 means unset.
     */
    private static final String PREFERENCE_NEWEST_POST_TIMESTAMP = "newestPostTimeStamp";
    private static final String PREFERENCE_LAST_FETCH_NEW_POST_TIME = "lastFetchNewPostTime";
    /**
     * The id of the last discovery item read. Its read time is stored under the key on the next
     * line.
     */
    private static final String PREFERENCE_LAST_DISCOVERY_READ = "lastDiscoveryRead";
    private static final String PREFERENCE_LAST_DISCOVERY_READ_TIME = "lastDiscoveryReadTime";
    /**
     * The id of the last versus item read. Its read time is stored under the key on the next line.
     */
    private static final String PREFERENCE_LAST_VERSUS_READ = "lastVersusRead";
    private static final String PREFERENCE_LAST_VERSUS_READ_TIME = "lastVersusReadTime";
    /**
     * A tab's badge for a new first item shows again only this long after the tab was last read.
     */
    private static final long TAB_NOTIFIER_TIMEOUT_MILLIS = TimeUnit.HOURS.toMillis(1);
    private static final String PREFERENCE_INSTALL_REFERRER_RETRIEVED_SUCCESSFULLY = "installReferrerRetrievedSuccessfully";
    private static final String PREFERENCE_INVITE_TOKEN = "inviteToken";
    private static final String PREFERENCE_USER_STATUS = "userStatus";
    private static final String PREFERENCE_NOT_NOW_SHOUTOUT_FOLLOW_UP_DIALOG = "notNowShoutoutFollowDialog";
    private static final String PREFERENCE_OPEN_FUNNEL_TEMP_PASSWORD = "openFunnelTempPassword";
    /**
     * Kept in the per-user file, so it resets when another user logs in.
     */
    private static final String PREFERENCE_DAILY_BONUS_SESSION = "dailyBonusSession";
    private static final String PREFERENCE_DAILY_BONUS_LAST_REWARD_TIME_MILLIS = "dailyBonusLastRewardedTimeMillis";
    private static final String PREFERENCE_SHOULD_UPDATE_SMART_LOCK_AVATAR = "shouldUpdateSmartLockAvatar";
    private static final String PREFERENCE_CMP_DIALOG_SHOW_TIMESTAMP = "cmpDialogShowTimestamp";
    /**
     * Page view JSON entries joined by commas, in the same layout as the ad events.
     */
    private static final String PREFERENCE_TRACK_PAGE_VIEW = "trackPageView";

    /**
     * Stored through setUserGenderId. The getter's default of 0 matches neither constant.
     */
    public static final int GENDER_FEMALE = 1;
    public static final int GENDER_MALE = 2;

    /**
     * Kept in the per-user file. Holds the ordinal of the DialogActionId shown last, which
     * getNextDialogActionId rotates from.
     */
    private static final String PREFERENCE_DIALOG_ACTION_ID = "DialogActionId";
    private static final String PREFERENCE_FIRST_LAUNCH_AFTER_REGISTRATION = "firstLaunchAfterRegistration";
    private static final String COINS_REWARDED_VIDEO_WATCHED_TIMESTAMP = "coinsRewardedVideoWatchedTimestamp";
    /**
     * Package-visible. Holds the saved remote configuration as raw JSON text.
     */
    static final String CURRENT_FIREBASE_REMOTE_CONFIG = "currentFirebaseRemoteConfig";
    /**
     * A per-user string set of decimal epoch milliseconds. The values are parsed back to longs on
     * read.
     */
    private static final String PREVIOUS_TRENDING_USERS_SHOW_MILLIS = "trendingUsersShowTimestamps";
    /**
     * A per-user string set of decimal epoch milliseconds, pruned to the configured time window
     * whenever it is checked.
     */
    private static final String COINS_SALE_REWARDED_VIDEO_SHOW_TIMESTAMPS = "coinsSaleRewardedVideoShowTimestamps";
    /**
     * The inclusive start of the ads-free window. isAdsFreeModeActive compares it with the
     * TimeDiff-adjusted clock.
     */
    private static final String PREFERENCE_ADS_FREE_MODE_FROM = "afmFrom";
    private static final String PREFERENCE_ADS_FREE_MODE_TO = "afmTo";
    /**
     * A per-user counter that updateAllPromoShownCount never raises above 3.
     */
    private static final String ALL_PROMO_SHOWN_COUNT = "allPromoShownCount";
    /**
     * A per-user string set, returned exactly as SharedPreferences holds it.
     */
    private static final String CURRENT_USER_INTERESTS = "currentUserInterests";

    private static final String FACEBOOK_USER_ID = "facebookUserId";
    private static final String CURRENT_ADS_CONSENT = "currentAdsConsent";
    private static final String CURRENT_ADS_CONSENT_CHANGED = "currentAdsConsentChanged";
    /**
     * A per-user answer counter. It rises only while the share motivation is shown.
     */
    private static final String SHARE_MOTIVATION_TRIGGER_ANSWERS_COUNT = "fbMotivationTriggerAnswersCount";

    /**
     * One of the two labels getFormattedVkSplitValue returns, chosen by
     * PREFERENCE_VK_REGISTRATION_DISABLED.
     */
    private static final String VK_SPLIT_NO_REG = "no_vk_reg";
    private static final String VK_SPLIT_HAS_REG = "has_vk_reg";

    private static final String LOCATION_UKRAINE = "locationUkraine";

    /**
     * Read from the default shared preferences rather than from the app's own file.
     */
    private static final String IAB_CMP_STRING = "IABTCF_TCString";

    /**
     * A per-user string set of the user ids the quick reply popup was shown to.
     */
    private static final String QUICK_REPLY_DISPLAY_USER_IDS = "quickReplyPopupDisplayUserIds";
    private static final String PREFERENCE_SHOULD_SHOW_VK_UA_DIALOG = "shouldShowVkUaDialog";
    private static final String PREFERENCE_SHOULD_SKIP_STARTUP_DIALOGS_FOR_ONE_TIME = "shouldSkipStartupDialogsForOneTime";
    private static final String UNFINISHED_ANSWER_NOTIFICATION_SHOW_TIME_MILLIS = "unfinishedAnswerNotificationShowTimeMillis";
    private static final String UNFINISHED_ANSWER_JOB_RUNNING = "unfinishedAnswerJobRunning";
    private static final String TWITTER_AUTO_SHARE_INITIALIZED = "twitterAutoShareInitialized";
    private static final String TWITTER_AUTO_SHARE_ALLOWED = "twitterAutoShareAllowed";
    private static final String AUTO_SHARE_TRIGGER_ANSWERS_COUNT = "autoShareTriggerAnswersCount";
    private static final String INSTALL_DEEP_LINK_PROCESSED = "installDeepLinkProcessed";
    private static final String APP_IN_BACKGROUND = "appInBackground";
    private static final String CONFIG_UPDATER_STARTED = "configUpdaterStarted";
    private static final String USER_MADE_LOGOUT = "userMadeLogout";
    /**
     * Sentinel for a count key that was never written. incAdTrackCount treats it as 0 before
     * incrementing.
     */
    private static final int AD_EVENTS_COUNT_NOT_INITIALIZED = -1;

    private static final String PREFERENCE_VK_REGISTRATION_DISABLED = "VkRegistrationDisabled";
    private static final String PREFERENCE_VK_SPLIT_SENT = "vkSplitSent";
    /**
     * Prefix of the per-question answer draft keys. Question id 42 gives the key ASK_42.
     */
    private static final String PREFERENCES_ASK = "ASK_";
    /**
     * The per-user key for the single question draft.
     */
    private static final String PREFERENCES_COMPOSER_ASK = "composerASK";
    private static final String FACEBOOK_SHARING_TIMESTAMPS = "facebookSharingTimestamp";
    /**
     * The same key string as PREFERENCE_SHARE_PROMPT_DIALOG_NEED_SKIP, so both constants address
     * one value.
     */
    private static final String SHARE_PROMPT_DIALOG_NEED_SKIP = "sharePromptDialogNeedSkip";
    /**
     * A JSON array of integers. It reads as an empty array "[]" when the key is unset.
     */
    private static final String LOCAL_NOTIFICATION_USED_INTERVALS = "localNotificationUsedIntervals";
    private static final String LOCAL_NOTIFICATION_JOB_STARTED = "localNotificationJobStarted";
    /**
     * Read and written through getQuickReplyPopupDisplayCount and incrementProfileVisitCount, so
     * both names share one per-user counter.
     */
    private static final String PROFILE_VISIT_COUNT = "profileVisitCount";
    private static final String EMOJI_LOADED = "emojiLoaded";
    private static final String TRENDING_USERS_CARD_WAS_SHOWN = "trendingUsersCardWasShown";
    private static final String CONNECT_SOCIALS_SHOW_TIME_MILLIS = "connectSocialsShowTimeMillis";
    private static final String CONNECT_SOCIALS_SHOULD_SHOW_PROMO = "connectSocialsShouldShowPromo";
    private static final String SESSION_START_MILLIS = "sessionStartMillis";
    private static final String LAST_INAPP_REVIEW_TRIGGER_MILLIS = "lastInAppReviewTriggerMillis";
    private static final String PREFERENCE_INCOMPLETE_SHORT_REGISTRATION_SESSION = "incompleteShortRegistrationSession";
    private static final String ANSWER_BACKGROUND_TOOLTIP_SHOW_TIME_MILLIS = "answerBackgroundTooltipShowTimeMillis";
    private static final String PUSH_NOTIFICATIONS_STATUS_TRACKING_TIME_MILLIS = "pushNotificationsStausTrackingTimeMillis";
    /**
     * The ordinal of a LocalNotificationType. Reordering the enum changes what stored values mean.
     */
    private static final String LOCAL_NOTIFICATION_CURRENT_TYPE = "localNotificationCurrentType";
    /**
     * Prefix that the other user's uid is appended to, giving one boolean per private chat.
     */
    private static final String ANONYMITY_STATE_IN_PRIVATE_CHAT = "anonymityStateInPrivateChat_";
    /**
     * A per-user launch counter that increaseAppLaunchCountAfterOpenFunnelLaunch cycles through 0,
     * 1 and 2.
     */
    private static final String APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH = "appOpenCountAfterOpenFunnelLaunch";
    private static final String PREFERENCE_SHOW_SHOUTOUT_ONBOARDING = "shouldShowShoutOutOnboarding";
    private static final String PREFERENCE_PUSHES_OPT_IN_PROMPT_SHOW_TIME_MILLIS = "pushesOptInPromptShowTimeMillis";
    private static final String PREFERENCE_INSTAGRAM_SHARE_STORIES_SKIPPED_COUNT = "instagramShareStoriesSkippedCount";
    private static final String INSTAGRAM_SHARE_STORIES_SHOW_TIME_MILLIS = "instagramShareStoriesShowTimeMillis";
    private static final String INSTAGRAM_SHARE_STORIES_WAS_SHOWN = "instagramShareStoriesWasShown";

    /**
     * In-memory copy of the stored token. Null means the next getAccessToken call reads the file.
     */
    private String accessToken;
    /**
     * The running version code, read in initialize. It stays 0 if initialize never received a
     * context.
     */
    private int applicationVersion;

    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);

    public static final int VIDEO_AUTO_PLAY_NEVER = 0;
    public static final int VIDEO_AUTO_PLAY_WIFI_ONLY = 1;

    /**
     * The general file. It is null until initialize runs with a non-null context.
     */
    private SharedPreferences generalPrivatePreferences;
    /**
     * The default shared preferences, used only to read the consent string.
     */
    private SharedPreferences defaultPreferences;
    /**
     * Null while no user id is known. Every per-user accessor checks for null before touching it.
     */
    @Nullable
    private SharedPreferences loggedInUserPreferences;
    /**
     * Kept so that initializeUser can open the per-user file after login.
     */
    @Nullable
    private Context appContext;

    /**
     * Supplies the adjusted timestamp that the ads-free window is checked against.
     */
    private TimeDiff timeDiff;

    /**
     * No file is opened here. Preference accessors need initialize to be called first.
     */
    public AppPreferences(TimeDiff timeDiff) {
        this.timeDiff = timeDiff;
    }

    @Override
    public void initialize(final Context context) {
        if (context != null) {
            appContext = context;
            // Must be read before any token accessor, since isVersionChanged compares the stored
            // version with this field.
            applicationVersion = getApplicationVersion(context);
            generalPrivatePreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // This call needs generalPrivatePreferences, so it must come after the assignment
            // above.
            String loggedInUserId = getLoggedInUserId();
            // With no stored user, or an empty stored id, the per-user file stays closed.
            if (loggedInUserId != null && !loggedInUserId.isEmpty()) {
                loggedInUserPreferences = context.getSharedPreferences(PREFERENCES_NAME + '_' + loggedInUserId, Context.MODE_PRIVATE);
            }
        }
    }

    @Override
    public boolean shouldShowVkUaDialog() {
        // Defaults to true, so a fresh install shows the dialog until it is told not to.
        return getPreferences().getBoolean(PREFERENCE_SHOULD_SHOW_VK_UA_DIALOG, true);
    }

    @Override
    public void setShouldShowVkUaDialog(boolean shouldShow) {
        getPreferences().edit().putBoolean(PREFERENCE_SHOULD_SHOW_VK_UA_DIALOG, shouldShow).apply();
    }

    @Override
    public boolean shouldSkipStartupDialogsForOneTime() {
        // Returns the flag as stored and leaves it set. Clearing it is the caller's job, through
        // the setter.
        return getPreferences().getBoolean(PREFERENCE_SHOULD_SKIP_STARTUP_DIALOGS_FOR_ONE_TIME, false);
    }

    @Override
    public void setShouldSkipStartupDialogsForOneTime(boolean skip) {
        getPreferences().edit().putBoolean(PREFERENCE_SHOULD_SKIP_STARTUP_DIALOGS_FOR_ONE_TIME, skip).apply();
    }

    @Override
    public boolean isFirstLaunchAfterRegistration() {
        // Kept in the general file, so it holds across logins until it is reset.
        return getPreferences().getBoolean(PREFERENCE_FIRST_LAUNCH_AFTER_REGISTRATION, false);
    }

    @Override
    public void setFirstLaunchAfterRegistration(boolean isFirstLaunch) {
        getPreferences().edit().putBoolean(PREFERENCE_FIRST_LAUNCH_AFTER_REGISTRATION, isFirstLaunch).apply();
    }

    @Override
    public void setInstallReferrer(final String installReferrer) {
        applyStringValue(PREFERENCE_INSTALL_REFERRER, installReferrer);
    }

    @Override
    public boolean isInstallReferrerRetrievedSuccessfully() {
        // False until setInstallReferrerRetrievedSuccessfully runs once. Nothing here sets it back
        // to false.
        return getPreferences().getBoolean(PREFERENCE_INSTALL_REFERRER_RETRIEVED_SUCCESSFULLY, false);
    }

    @Override
    public void setInstallReferrerRetrievedSuccessfully() {
        applyBooleanValue(PREFERENCE_INSTALL_REFERRER_RETRIEVED_SUCCESSFULLY, true);
    }

    @NonNull
    @Override
    public EvveRelActivity.DialogActionId getNextDialogActionId() {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        if (loggedPrefs != null && loggedPrefs.contains(PREFERENCE_DIALOG_ACTION_ID)) {
            final int lastOrdinal = loggedPrefs.getInt(PREFERENCE_DIALOG_ACTION_ID, 0);
            // Say the enum has four values. A stored ordinal of 1 returns values()[2], and a
            // stored ordinal of 3 falls through to MREC.
            if (lastOrdinal < EvveRelActivity.DialogActionId.values().length - 1) {
                return EvveRelActivity.DialogActionId.values()[lastOrdinal + 1];
            }
        }
        return EvveRelActivity.DialogActionId.MREC;
    }

    @Override
    public void setDialogActionIdWasShown(@NotNull final EvveRelActivity.DialogActionId dialogActionId) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putInt(PREFERENCE_DIALOG_ACTION_ID, dialogActionId.ordinal());
            editor.apply();
        }
    }

    @Override
    public boolean shouldSkipInstagramShareDialog() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        boolean shouldSkipInstagramShareDialog = false;

        // A counter that was never written reads as -1 in hasInstagramShareDialogSkippedCounter,
        // so the dialog is not skipped.
        if (prefs != null && hasInstagramShareDialogSkippedCounter()) {
            final long maxDialogSkipCount = AppConfiguration.instance().getInstagramSharePromoSkipCount();
            shouldSkipInstagramShareDialog = getInstagramShareDialogSkippedCount() < maxDialogSkipCount;
        }
        return shouldSkipInstagramShareDialog;
    }

    /**
     * A missing key reads as 0 here, unlike the -1 sentinel used by
     * hasInstagramShareDialogSkippedCounter.
     */
    private int getInstagramShareDialogSkippedCount() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        int count = 0;
        if (prefs != null) {
            count = prefs.getInt(PREFERENCE_INSTAGRAM_SHARE_STORIES_SKIPPED_COUNT, 0);
        }
        return count;
    }

    @Override
    public void updateInstagramShareDialogSkippedCounter() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            int skippedCount = getInstagramShareDialogSkippedCount();
            editor.putInt(PREFERENCE_INSTAGRAM_SHARE_STORIES_SKIPPED_COUNT, skippedCount + 1).apply();
        }
    }

    private boolean hasInstagramShareDialogSkippedCounter() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        // The -1 default separates "never written" from a stored 0.
        return prefs != null && prefs.getInt(PREFERENCE_INSTAGRAM_SHARE_STORIES_SKIPPED_COUNT, -1) != -1;
    }

    @Override
    public void clearInstagramShareDialogSkippedCounter() {
        SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putInt(PREFERENCE_INSTAGRAM_SHARE_STORIES_SKIPPED_COUNT, 0).apply();
        }
    }

    @Override
    @Nullable
    public String getInstallReferrer() {
        // Returns null when no referrer was stored.
        return getPreferences().getString(PREFERENCE_INSTALL_REFERRER, null);
    }

    @Override
    public String getPublishedNotificationToken() {
        SharedPreferences preferences = getPreferences();
        if (isVersionChanged()) {
            // Both tokens share the saved version, so both are cleared together.
            setNotificationToken(null);
            setPublishedNotificationToken(null);
        }
        return preferences.getString(PREFERENCE_PUBLISHED_NOTIFICATION_TOKEN, null);
    }

    @Override
    public void setPublishedNotificationToken(final String registrationId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREFERENCE_PUBLISHED_NOTIFICATION_TOKEN, registrationId);
        editor.putInt(PREFERENCE_APPLICATION_VERSION, applicationVersion);
        editor.apply();
    }

    @Override
    public String getCurrentNotificationToken() {
        return getPreferences().getString(PREFERENCE_CURRENT_NOTIFICATION_TOKEN, null);
    }

    @Override
    public void setCurrentNotificationToken(final String firebaseToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREFERENCE_CURRENT_NOTIFICATION_TOKEN, firebaseToken);
        editor.apply();
    }

    private boolean isVersionChanged() {
        // For example, a saved version of 41 with running version 42 counts as a change. Any first
        // run also counts, because the default is Integer.MIN_VALUE.
        int savedVersion = getSavedVersion();
        return applicationVersion != savedVersion;
    }

    private int getSavedVersion() {
        // Integer.MIN_VALUE marks "never saved", a value no real version code takes.
        return getPreferences().getInt(PREFERENCE_APPLICATION_VERSION, Integer.MIN_VALUE);
    }

    /**
     * Reads versionCode from the app's own package info.
     */
    private int getApplicationVersion(final Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app is querying its own package, so a missing package is turned into an
            // unchecked exception that stops initialize.
            throw new RuntimeException("Can't get package name" + e);
        }
    }

    @Override
    public boolean isSoundAndVibrationForPushNotificationEnabled() {
        // Defaults to true, so sound and vibration stay on until they are turned off.
        return getPreferences().getBoolean(PREFERENCE_PUSH_NOTIFICATIONS, true);
    }

    @Override
    public void setSoundAndVibrationForPushNotificationsEnabled(final boolean enabled) {
        applyBooleanValue(PREFERENCE_PUSH_NOTIFICATIONS, enabled);
    }

    @Override
    public boolean isStaging() {
        return getPreferences().getBoolean(PREFERENCE_STAGING, false);
    }

    @Override
    public void setStaging(final boolean isStaging) {
        applyBooleanValue(PREFERENCE_STAGING, isStaging);
    }

    @Override
    public String getStagingHost(final String defaultHost) {
        return getPreferences().getString(PREFERENCE_STAGING_HOST, defaultHost);
    }

    @Override
    public void setStagingHost(final String stagingHost) {
        applyStringValue(PREFERENCE_STAGING_HOST, stagingHost);
    }

    @Override
    public String getStagingPort(final String defaultPort) {
        return getPreferences().getString(PREFERENCE_STAGING_PORT, defaultPort);
    }

    @Override
    public void setStagingPort(final String stagingPort) {
        applyStringValue(PREFERENCE_STAGING_PORT, stagingPort);
    }

    @Override
    public String getApiVersion(final String defaultApiVersion) {
        return getPreferences().getString(PREFERENCE_API_VERSION, defaultApiVersion);
    }

    @Override
    public void setApiVersion(final String apiVersion) {
        applyStringValue(PREFERENCE_API_VERSION, apiVersion);
    }

    @Override
    public String getAccessToken() {
        if (accessToken == null) {
            accessToken = getPreferences().getString(PREFERENCE_ACCESS_TOKEN, "");
        }
        return accessToken;
    }

    @Override
    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
        applyStringValue(PREFERENCE_ACCESS_TOKEN, accessToken);
    }

    @Nullable
    @Override
    public User getCurrentUser() {
        // Gson returns null for empty input, so a missing user gives null rather than an
        // exception.
        String userJson = getPreferences().getString(PREFERENCE_CURRENT_USER, "");
        return new Gson().fromJson(userJson, User.class);
    }

    @Override
    public void saveCurrentUser(final User user) {
        String userJson = new Gson().toJson(user);
        getPreferences().edit().putString(PREFERENCE_CURRENT_USER, userJson).apply();
    }

    @Override
    public void clearCurrentUser() {
        // Removes only the user JSON. The login flag and user id stay as they are.
        getPreferences().edit().remove(PREFERENCE_CURRENT_USER).apply();
    }

    @Override
    public boolean isUserLoggedIn() {
        return getPreferences().getBoolean(PREFERENCE_USER_LOGGED_IN, false);
    }

    @Override
    public void setLoggedInUser(final boolean loggedIn) {
        applyBooleanValue(PREFERENCE_USER_LOGGED_IN, loggedIn);
    }

    @Override
    public boolean isNeedSendFacebookEvent() {
        boolean needSend = true;

        if (!AppConfiguration.instance().isFacebookLoggerEnabled()) {
            needSend = false;
        } else {
            String installDate = getFormattedInstallDate();
            if (installDate != null && installDate.isEmpty()) {
                needSend = false;
            }
        }

        return needSend;
    }

    @Override
    public String getFormattedInstallDate() {
        return getPreferences().getString(PREFERENCE_INSTALL_DATE_FORMATTED, null);
    }

    @Override
    public void setFormattedInstallDate(final String installDate) {
        applyStringValue(PREFERENCE_INSTALL_DATE_FORMATTED, installDate);
    }

    @Override
    public String getLoggedInUserId() {
        return getPreferences().getString(PREFERENCE_LOGGED_USER_ID, null);
    }

    @Override
    public void setLoggedInUserId(final String loggedInUserId) {
        applyStringValue(PREFERENCE_LOGGED_USER_ID, loggedInUserId);
    }

    @Override
    public boolean isUserHavingPassword() {
        return getPreferences().getBoolean(PREFERENCE_USER_HAS_PASSWORD, false);
    }

    @Override
    public void setUserHasPassword(final boolean userHasPassword) {
        applyBooleanValue(PREFERENCE_USER_HAS_PASSWORD, userHasPassword);
    }

    @Override
    public void setVideoAutoPlay(int videoAutoPlay) {
        applyIntValue(PREFERENCE_VIDEO_AUTO_PLAY, videoAutoPlay);
    }

    @Override
    public int getVideoAutoPlay() {
        // Falls back to VIDEO_AUTO_PLAY_WIFI_ONLY when nothing is stored.
        return getPreferences().getInt(PREFERENCE_VIDEO_AUTO_PLAY, VIDEO_AUTO_PLAY_WIFI_ONLY);
    }

    @Override
    public long getLastAgeViolation() {
        return getPreferences().getLong(PREFERENCE_LAST_AGE_VIOLATION, 0);
    }

    @Override
    public void setLastAgeViolation(final long ageViolation) {
        applyLongValue(PREFERENCE_LAST_AGE_VIOLATION, ageViolation);
    }

    @Override
    public boolean isUnderageUser() {
        return getPreferences().getBoolean(PREFERENCE_IS_UNDERAGE_USER, false);
    }

    @Override
    public void setUnderageUser(boolean underageUser) {
        applyBooleanValue(PREFERENCE_IS_UNDERAGE_USER, underageUser);
    }

    /**
     * Returns user chosen language or if it's not set, returns default language
     *
     * @return user chosen or default language
     */
    @NonNull
    @Override
    public String getUserLanguage() {
        // Locale.toString gives a value such as en_US, in the same form callers are expected to
        // store.
        String defaultLocale = Locale.getDefault().toString();
        return getPreferences().getString(PREFERENCE_USER_LANGUAGE, defaultLocale);
    }

    @Override
    public void setUserLanguage(final String userLanguage) {
        Logger.d("LangLogger", "set lang to pref: " + userLanguage);
        applyStringValue(PREFERENCE_USER_LANGUAGE, userLanguage);
    }

    @NonNull
    @Override
    public String getUserCountryCode() {
        // Returns "" rather than null when unset.
        return getPreferences().getString(PREFERENCE_USER_COUNTRY_CODE, "");
    }

    @Override
    public void setUserCountryCode(final String userLocation) {
        applyStringValue(PREFERENCE_USER_COUNTRY_CODE, userLocation);
    }

    @Override
    public int getRollForFeature(final String featureRollKey) {
        // Returns -1 when this feature has not been rolled. The caller's key is used directly in
        // the general file.
        return getPreferences().getInt(featureRollKey, -1);
    }

    @Override
    public void setRollForFeature(final String featureRollKey, final int value) {
        applyIntValue(featureRollKey, value);
    }

    @Override
    public void clearAuthorization() {
        setLoggedInUser(false);
        setLoggedInUserId(null);
        setAccessToken(null);
    }

    @Override
    public void storeInboxHeaderDismissTimestamp() {
        // Without a per-user file nothing is stored. A fresh editor is taken on the second call.
        if (getEditorForAuthenticatedUser() != null) {
            applyLongValue(getEditorForAuthenticatedUser(), PREFERENCE_INBOX_HEADER_DISMISS, System.currentTimeMillis());
        }
    }

    @Override
    public boolean shouldShowInboxHeader(final int number) {
        // With no per-user file, the header always shows. For number 3 and a dismissal at time T,
        // it shows again once T plus three days has passed.
        return getPreferencesForAuthenticatedUser() == null ||
            getPreferencesForAuthenticatedUser().getLong(PREFERENCE_INBOX_HEADER_DISMISS, 0L) + DateTimeUtils.daysToMilliseconds(number) < System.currentTimeMillis();
    }

    @Override
    public void setCoinsRewardedVideoWatchedTimestamp() {
        if (getEditorForAuthenticatedUser() != null) {
            applyLongValue(getEditorForAuthenticatedUser(), COINS_REWARDED_VIDEO_WATCHED_TIMESTAMP, System.currentTimeMillis());
        }
    }

    @Override
    public boolean shouldShowCoinsRewardedVideo(final long capping) {
        // capping is in milliseconds. A value never stored reads as 0, so any positive capping
        // below the current time allows the video.
        return getPreferencesForAuthenticatedUser() == null ||
            getPreferencesForAuthenticatedUser().getLong(COINS_REWARDED_VIDEO_WATCHED_TIMESTAMP, 0L) + capping < System.currentTimeMillis();
    }

    @Override
    public Pair<String, String> getLastKnownCredentials() {
        // The login falls back to a fixed default string and the password to null.
        String login = getPreferences().getString(PREFERENCE_LAST_KNOWN_LOGIN, "test_user");
        String password = getPreferences().getString(PREFERENCE_LAST_KNOWN_PASSWORD, null);
        return new Pair<>(login, password);
    }

    @Override
    public void setLastKnownCredentials(final CharSequence login, final CharSequence password) {
        applyStringValue(PREFERENCE_LAST_KNOWN_LOGIN, login.toString());
        applyStringValue(PREFERENCE_LAST_KNOWN_PASSWORD, password.toString());
    }

    @Override
    public void setUserHasOpenedApp() {
        applyBooleanValue(PREFERENCE_USER_HAS_OPENED_APP, true);
    }

    @Override
    public boolean hasUserOpenedApp() {
        return getPreferences().getBoolean(PREFERENCE_USER_HAS_OPENED_APP, false);
    }

    @Override
    public void setUserHasConvertedToAccount() {
        applyBooleanValue(PREFERENCE_USER_HAS_CONVERTED, true);
    }

    @Override
    public boolean hasUserConvertedToAccount() {
        return getPreferences().getBoolean(PREFERENCE_USER_HAS_CONVERTED, false);
    }

    @Override
    public int getUserGenderId() {
        return getPreferences().getInt(PREFERENCE_USER_GENDER, 0);
    }

    @Override
    public void setUserGenderId(final int genderId) {
        applyIntValue(PREFERENCE_USER_GENDER, genderId);
    }

    @Override
    public long getUserCreatedAt() {
        return getPreferences().getLong(PREFERENCE_USER_CREATED_AT, 0);
    }

    /**
     * Only initializeUser calls this. It copies the creation time from the user model.
     */
    private void setUserCreatedAt(final long createdAt) {
        applyLongValue(PREFERENCE_USER_CREATED_AT, createdAt);
    }

    @Override
    public String getUserBirthDate() {
        return getPreferences().getString(PREFERENCE_USER_BIRTH_DATE, "");
    }

    @Override
    public void setUserBirthDate(final String birthDate) {
        applyStringValue(PREFERENCE_USER_BIRTH_DATE, birthDate);
    }

    @Override
    public void setUserStatus(final String userStatus) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putString(PREFERENCE_USER_STATUS, userStatus).commit();
        }
    }

    @Override
    public String getUserStatus() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        String userStatus = "";
        if (prefs != null) {
            userStatus = prefs.getString(PREFERENCE_USER_STATUS, "");
        }
        return userStatus;
    }

    @Override
    public void setCurrentInterests(Set<String> interestNames) {
        if (getEditorForAuthenticatedUser() != null) {
            getEditorForAuthenticatedUser().putStringSet(CURRENT_USER_INTERESTS, interestNames).apply();
        }
    }

    @Override
    public Set<String> getCurrentInterests() {
        if (getPreferencesForAuthenticatedUser() != null) {
            return getPreferencesForAuthenticatedUser().getStringSet(CURRENT_USER_INTERESTS, new HashSet<>());
        }
        return new HashSet<>();
    }

    @Override
    public void clearInstalledInviteToken() {
        getEditor().remove(PREFERENCE_INVITE_TOKEN).apply();
    }

    @Override
    public void setInstalledInviteToken(String token) {
        applyStringValue(PREFERENCE_INVITE_TOKEN, token);
    }

    @Override
    public String getInstalledInviteToken() {
        return getPreferences().getString(PREFERENCE_INVITE_TOKEN, "");
    }

    @Override
    public int getSelectedNativeAdSource() {
        return getPreferences().getInt(PREFERENCE_NATIVE_ADS_SOURCE, 0);
    }

    @Override
    public void setSelectedNativeAdSource(int adSource) {
        applyIntValue(PREFERENCE_NATIVE_ADS_SOURCE, adSource);
    }

    @Override
    public int getSelectedBannerAdSource() {
        return getPreferences().getInt(PREFERENCE_BANNER_ADS_SOURCE, 0);
    }

    @Override
    public void setSelectedBannerAdSource(int adSource) {
        applyIntValue(PREFERENCE_BANNER_ADS_SOURCE, adSource);
    }

    @Override
    public int getSelectedMrecBannerAdSource() {
        return getPreferences().getInt(PREFERENCE_MREC_BANNER_ADS_SOURCE, 0);
    }

    @Override
    public void setSelectedMrecBannerAdSource(int adSource) {
        applyIntValue(PREFERENCE_MREC_BANNER_ADS_SOURCE, adSource);
    }

    @Override
    public boolean hasUpdatePromptSilenceTimeElapsed() {
        long silenceMillis = AppConfiguration.instance().getUpdatePopupSilencePeriod() * 1000;
        return getLastApplicationUpdateOfferTimestamp() + silenceMillis <= System.currentTimeMillis();
    }

    private long getLastApplicationUpdateOfferTimestamp() {
        return getPreferences().getLong(PREFERENCE_APPLICATION_UPDATE_TIMESTAMP, 0);
    }

    @Override
    public void storeLastApplicationUpdateOfferTimestamp() {
        applyLongValue(PREFERENCE_APPLICATION_UPDATE_TIMESTAMP, System.currentTimeMillis());
    }

    @Override
    public boolean shouldShowFriendsLikedItems() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs == null || prefs.getBoolean(PREFERENCE_SHOW_FORWARDED_WALL_ITEMS, true);
    }

    @Override
    public void setShouldShowFriendsLikedItems(final boolean shouldShow) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        // commit writes synchronously, unlike most per-user setters here, which use apply.
        if (editor != null) {
            editor.putBoolean(PREFERENCE_SHOW_FORWARDED_WALL_ITEMS, shouldShow);
            editor.commit();
        }
    }

    @Override
    public boolean shouldShowShareMotivation() {
        boolean showShareMotivation;
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();

        // All three must hold: a per-user file, a stored true, and the emoji-loaded flag from the
        // general file.
        showShareMotivation = prefs != null && prefs.getBoolean(PREFERENCE_SHOW_SHARE_MOTIVATION, false) && isEmojiLoaded();

        return showShareMotivation;
    }

    @Override
    public void setShouldShowShareMotivation(boolean value) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putBoolean(PREFERENCE_SHOW_SHARE_MOTIVATION, value);
            editor.commit();
        }
    }

    @Override
    public void setNeedSkipSharePromptDialog(boolean value) {
        Editor editor = getEditor();
        applyBooleanValue(editor, PREFERENCE_SHARE_PROMPT_DIALOG_NEED_SKIP, value);
    }

    @Override
    public boolean shouldSkipSharePromptDialog() {
        return getPreferences().getBoolean(PREFERENCE_SHARE_PROMPT_DIALOG_NEED_SKIP, false);
    }

    @Override
    public String getLastDownloadedConfiguration() {
        return getPreferences().getString(PREFERENCE_LAST_CONFIGURATION, "");
    }

    @Override
    public void setLastDownloadedConfiguration(@NonNull final String configuration) {
        Editor editor = getEditor();
        applyStringValue(editor, PREFERENCE_LAST_CONFIGURATION, configuration);
    }

    @Override
    public int addAdTrackEvent(final AdsTrackEventRequest.AdTrackEvent adTrackEvent) {
        if (adTrackEvent != null) {
            String currentTrackEvents = getPreferences().getString(PREFERENCE_AD_EVENTS, "");
            String newTrackEvent = new Gson().toJson(adTrackEvent);
            currentTrackEvents = !TextUtils.isEmpty(currentTrackEvents) ? currentTrackEvents + ',' + newTrackEvent : newTrackEvent;

            getEditor().putString(PREFERENCE_AD_EVENTS, currentTrackEvents).apply();

            // Runs after the list is written, so the returned count includes this event.
            incAdTrackCount();
        }

        // With a null event and no event ever counted, this returns
        // AD_EVENTS_COUNT_NOT_INITIALIZED, which is -1.
        return getAdTrackCount();
    }

    @Override
    public String getAdTrackEvents() {
        return getPreferences().getString(PREFERENCE_AD_EVENTS, "");
    }

    @Override
    public void clearTrackEvents() {
        getEditor().remove(PREFERENCE_AD_EVENTS).apply();
        setAdEventsRetries(0);
        resetAdTrackCount();
    }

    private void incAdTrackCount() {
        // A stored -1, or a missing key, counts as 0, so the first event stores 1.
        int count = getAdTrackCount();

        if (count == AD_EVENTS_COUNT_NOT_INITIALIZED) {
            count = 0; // initialize ads count to 0
        }
        getEditor().putInt(PREFERENCE_AD_EVENTS_COUNT, ++count).apply();
    }

    private void resetAdTrackCount() {
        // Stores 0 rather than removing the key, so later reads do not see the -1 sentinel.
        getEditor().putInt(PREFERENCE_AD_EVENTS_COUNT, 0).apply();
    }

    private int getAdTrackCount() {
        return getPreferences().getInt(PREFERENCE_AD_EVENTS_COUNT, AD_EVENTS_COUNT_NOT_INITIALIZED);
    }

    @Override
    public int getAdEventsRetries() {
        return getPreferences().getInt(PREFERENCE_AD_EVENTS_RETRIES, 0);
    }

    @Override
    public void setAdEventsRetries(int adEventsRetries) {
        applyIntValue(PREFERENCE_AD_EVENTS_RETRIES, adEventsRetries);
    }

    @Override
    public void setTrackCardsPosition(String screenTag, int cardsPosition, int placeIndex) {
        if (AppConfiguration.instance().isViewCardsTrackingEnabled() && isUserLoggedIn()) {
            final Gson gson = new Gson();
            // A null or empty stored string starts an empty map.
            String trackCardsScreenJson = getTrackCards();
            Map<String, TrackCardsScreen> trackCardsScreenMap = new TreeMap<>();
            if (!TextUtils.isEmpty(trackCardsScreenJson)) {
                trackCardsScreenMap = gson.fromJson(trackCardsScreenJson, new TypeToken<Map<String, TrackCardsScreen>>() {
                }.getType());
            }
            // A screen that is already recorded is not touched by a without-scrolling report, so
            // its earlier state is kept.
            if (trackCardsScreenMap.containsKey(screenTag) && placeIndex == TrackCardsScreen.Companion.getWITHOUT_SCROLLING()) {
                return;
            }
            TrackCardsScreen trackCardsScreen;
            if (trackCardsScreenMap.containsKey(screenTag)) {
                trackCardsScreen = trackCardsScreenMap.get(screenTag);
            } else {
                trackCardsScreen = new TrackCardsScreen();
            }
            // A record's time, user and place are overwritten on each update, while its seen count
            // only rises.
            trackCardsScreen.setDateTime(System.currentTimeMillis());
            trackCardsScreen.setUsername(getLoggedInUserId());
            trackCardsScreen.setPlaceState(placeIndex);
            // Keeps the maximum. A record at 7 that receives position 5 stays at 7.
            if (trackCardsScreen.getSeenCardsCount() < cardsPosition) {
                trackCardsScreen.setSeenCardsCount(cardsPosition);
            }
            trackCardsScreenMap.put(screenTag, trackCardsScreen);
            // The whole map is rewritten as one JSON string.
            getEditor().putString(PREFERENCE_TRACK_CARDS, gson.toJson(trackCardsScreenMap)).apply();
        }
    }

    @Override
    public String getTrackCards() {
        return getPreferences().getString(PREFERENCE_TRACK_CARDS, null);
    }

    @Override
    public void clearTrackCards() {
        getEditor().remove(PREFERENCE_TRACK_CARDS).apply();
    }

    @Override
    public void addPageViewEvent(String pageViewDataJson) {
        String pageViewJsonList = getPageViewEvents();

        pageViewJsonList = !TextUtils.isEmpty(pageViewJsonList) ? pageViewJsonList.concat(",").concat(pageViewDataJson) : pageViewDataJson;

        getEditor().putString(PREFERENCE_TRACK_PAGE_VIEW, pageViewJsonList).apply();
    }

    @Override
    public String getPageViewEvents() {
        return getPreferences().getString(PREFERENCE_TRACK_PAGE_VIEW, null);
    }

    @Override
    public void clearPageViewEvents() {
        getEditor().remove(PREFERENCE_TRACK_PAGE_VIEW).apply();
    }

    /**
     * Each helper takes a fresh editor and applies one key, so two calls make two separate apply
     * operations.
     */
    private void applyStringValue(final String key, final String value) {
        applyStringValue(getEditor(), key, value);
    }

    private void applyBooleanValue(final String key, final boolean value) {
        applyBooleanValue(getEditor(), key, value);
    }

    private void applyLongValue(final String key, final long value) {
        applyLongValue(getEditor(), key, value);
    }

    private void applyIntValue(final String key, final int value) {
        applyIntValue(getEditor(), key, value);
    }

    /**
     * putString with a null value removes the key instead of storing null.
     */
    private void applyStringValue(Editor editor, final String key, final String value) {
        editor.putString(key, value);
        editor.apply();
    }

    private void applyBooleanValue(Editor editor, final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    private void applyLongValue(Editor editor, final String key, final long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    private void applyIntValue(Editor editor, final String key, final int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @VisibleForTesting
    public SharedPreferences getPreferences() {
        return generalPrivatePreferences;
    }

    @Nullable
    private SharedPreferences getPreferencesForAuthenticatedUser() {
        return loggedInUserPreferences;
    }

    private Editor getEditor() {
        // Each call returns a new editor. Changes made through one are not seen by another until
        // it is applied.
        return getPreferences().edit();
    }

    @Nullable
    private Editor getEditorForAuthenticatedUser() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            return prefs.edit();
        }
        return null;
    }

    @Override
    public void initializeUser(@NonNull final LoginResponse loginResponse) {
        initializeUser(loginResponse.getUser());
        setAccessToken(loginResponse.getToken());
    }

    @Override
    public void initializeUser(@NonNull final User currentUser) {
        setLoggedInUser(true);
        // Written before the file is opened, so initialize on the next start opens the same file.
        setLoggedInUserId(currentUser.getUid());
        // Without appContext, the per-user file that was already open (or null) stays in place.
        if (appContext != null) {
            loggedInUserPreferences = appContext.getSharedPreferences(PREFERENCES_NAME + '_' + currentUser.getUid(), Context.MODE_PRIVATE);
        }
        setVideoAutoPlay(currentUser.getVideoAutoPlay());
        setUserCountryCode(currentUser.getCountryCode());
        setUserCreatedAt(currentUser.getCreatedAt());
        setUserGenderId(currentUser.getGenderId());
        setUserBirthDate(currentUser.getBirthDate());
        // Must follow the per-user file being opened, because the status goes there and is skipped
        // when no file is open.
        setUserStatus(currentUser.getUserStatus());
        // Resets the stored social id to "" on every login.
        setFacebookUserId("");
    }

    @Override
    public int getSelectedRewardedVideosSource() {
        return getPreferences().getInt(PREFERENCE_REWARDED_VIDEOS_SOURCE, 0);
    }

    @Override
    public void setRewardedVideosSource(int adSource) {
        applyIntValue(PREFERENCE_REWARDED_VIDEOS_SOURCE, adSource);
    }

    @Override
    public Set<Long> getPreviousTrendingUsersShowMillis() {
        final Set<String> trendingUsersShowTimestamps = getTrendingUsersShowTimestamps();
        final Set<Long> trendingUsersShowMillis = new TreeSet<>();
        for (String stringTimestamp : trendingUsersShowTimestamps) {
            trendingUsersShowMillis.add(Long.parseLong(stringTimestamp));
        }
        return trendingUsersShowMillis;
    }

    @NonNull
    private Set<String> getTrendingUsersShowTimestamps() {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        // Returns an empty set when no per-user file is open.
        return loggedPrefs != null
            ? loggedPrefs.getStringSet(PREVIOUS_TRENDING_USERS_SHOW_MILLIS, new TreeSet<>())
            : new TreeSet<>();
    }

    @Override
    public boolean canShowRewardedVideoOnCoinsSalePopup() {
        final Set<Long> coinsSaleRewardedVideoShownTimestamps = getFilteredCoinsSaleRewardedVideoShownTimestamps();
        return coinsSaleRewardedVideoShownTimestamps.size() < AppConfiguration.instance().getRewardVideoOnCoinsSalePopupCountLimit();
    }

    @Override
    public void markCoinsSaleRewardedVideoShown() {
        final Set<Long> previousRewardedVideoShowMillis = getPreviousRewardedVideoShowMillis();
        previousRewardedVideoShowMillis.add(System.currentTimeMillis());
        setPreviousRewardedVideoShowMillis(previousRewardedVideoShowMillis);
    }

    private Set<Long> getFilteredCoinsSaleRewardedVideoShownTimestamps() {
        // Drops shows older than the configured window, saves the pruned set and returns it. This
        // check changes stored data.
        final Set<Long> previousRewardedVideoShowMillis = getPreviousRewardedVideoShowMillis();
        for (final Iterator<Long> iterator = previousRewardedVideoShowMillis.iterator(); iterator.hasNext();) {
            // With a window of 24 h, a show at 25 h ago is removed and one at 2 h ago is kept.
            if (iterator.next() < System.currentTimeMillis() - AppConfiguration.instance().getRewardVideoOnCoinsSalePopupLimitTimeMillis()) {
                // Safe to remove from this set, because it is a new TreeSet built from the stored
                // strings, not the set SharedPreferences returned.
                iterator.remove();
            }
        }
        setPreviousRewardedVideoShowMillis(previousRewardedVideoShowMillis);
        return previousRewardedVideoShowMillis;
    }

    private Set<Long> getPreviousRewardedVideoShowMillis() {
        // Builds a new set, so the set returned by SharedPreferences is never changed.
        final Set<String> getCoinsSaleRewardedVideoShownTimestamps = getRewardedVideoShowTimestamps();
        final Set<Long> previousRewardedVideoShowMillis = new TreeSet<>();
        for (String stringTimestamp : getCoinsSaleRewardedVideoShownTimestamps) {
            previousRewardedVideoShowMillis.add(Long.parseLong(stringTimestamp));
        }
        return previousRewardedVideoShowMillis;
    }

    @NonNull
    private Set<String> getRewardedVideoShowTimestamps() {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        return loggedPrefs == null
            ? new TreeSet<>()
            : loggedPrefs.getStringSet(COINS_SALE_REWARDED_VIDEO_SHOW_TIMESTAMPS, new TreeSet<>());
    }

    /**
     * Despite the parameter name, this writes the coins-sale key. It uses commit, so the pruned
     * set is on disk when canShowRewardedVideoOnCoinsSalePopup returns.
     */
    private void setPreviousRewardedVideoShowMillis(@NonNull Set<Long> trendingUsersShowTimestamps) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            Set<String> trendingUsersShowTimestampsToSave = new TreeSet<>();
            for (Long millis : trendingUsersShowTimestamps) {
                trendingUsersShowTimestampsToSave.add(millis.toString());
            }
            editor.putStringSet(COINS_SALE_REWARDED_VIDEO_SHOW_TIMESTAMPS, trendingUsersShowTimestampsToSave).commit();
        }
    }

    @Override
    public boolean isThirdStartAfterAllPromoShown() {
        // Since updateAllPromoShownCount stops at 3, this is true exactly when the count has
        // reached 3.
        return getAllPromoShownCount() > 2;
    }

    @Override
    public void updateAllPromoShownCount() {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            final int allPromoShownCount = getAllPromoShownCount();

            // Caps the counter at 3. Later calls leave it there until clearAllPromoShownCount.
            if (allPromoShownCount < 3) {
                editor.putInt(ALL_PROMO_SHOWN_COUNT, allPromoShownCount + 1).apply();
            }
        }
    }

    @Override
    public void clearAllPromoShownCount() {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            editor.putInt(ALL_PROMO_SHOWN_COUNT, 0).apply();
        }
    }

    private int getAllPromoShownCount() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        int allPromoShownCount = 0;
        if (prefs != null) {
            allPromoShownCount = prefs.getInt(ALL_PROMO_SHOWN_COUNT, 0);
        }
        return allPromoShownCount;
    }

    @Override
    public void setPreviousTrendingUsersShowMillis(@NonNull Set<Long> trendingUsersShowMillis) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            Set<String> trendingUsersShowTimestamps = new TreeSet<>();
            for (Long millis : trendingUsersShowMillis) {
                trendingUsersShowTimestamps.add(millis.toString());
            }
            editor.putStringSet(PREVIOUS_TRENDING_USERS_SHOW_MILLIS, trendingUsersShowTimestamps).commit();
        }
    }

    @Override
    public void saveCurrentFirebaseConfig(@NonNull String config) {
        applyStringValue(CURRENT_FIREBASE_REMOTE_CONFIG, config);
    }

    @Override
    public String getSavedFirebaseConfig() {
        // Defaults to "{}", an empty JSON object, so callers always get parsable JSON.
        return getPreferences().getString(CURRENT_FIREBASE_REMOTE_CONFIG, "{}");
    }

    @Override
    public void clearSavedFirebaseConfig() {
        // commit makes the removal synchronous.
        getEditor().remove(CURRENT_FIREBASE_REMOTE_CONFIG).commit();
    }

    @Override
    public void disablePushesForThread(String threadId) {
        applyBooleanValue(threadId, false);
    }

    @Override
    public boolean isPushesForThreadEnabled(String threadId) {
        // Threads that were never disabled read as enabled.
        return getPreferences().getBoolean(threadId, true);
    }

    @Override
    public void removeThreadPushPreference(String threadId) {
        getPreferences().edit().remove(threadId).apply();
    }

    @Override
    public void addLastUsedLocalNotificationInterval(int intervalMillis) {
        Gson gson = new Gson();
        List<Integer> usedIntervals = gson.fromJson(getPreferences().getString(LOCAL_NOTIFICATION_USED_INTERVALS, "[]"),
            new TypeToken<ArrayList<Integer>>() {
            }.getType());
        usedIntervals.add(intervalMillis);
        getPreferences().edit()
            .putString(LOCAL_NOTIFICATION_USED_INTERVALS, gson.toJson(usedIntervals))
            .apply();
        Logger.d("LocalNotificationManager", "Saved state: " + gson.toJson(usedIntervals));
    }

    @Override
    public List<Integer> getUsedLocalNotificationIntervals() {
        // The default "[]" makes the result an empty list, not null.
        final String intervalsJson = getPreferences().getString(LOCAL_NOTIFICATION_USED_INTERVALS, "[]");
        return new Gson().fromJson(intervalsJson, new TypeToken<ArrayList<Integer>>() {
        }.getType());
    }

    @Override
    public void resetLocalNotificationUsedIntervals() {
        getPreferences().edit().putString(LOCAL_NOTIFICATION_USED_INTERVALS, "[]").apply();
    }

    @Override
    public void setLocalNotificationJobStarted(boolean isStarted) {
        getPreferences().edit().putBoolean(LOCAL_NOTIFICATION_JOB_STARTED, isStarted).apply();
    }

    @Override
    public boolean isLocalNotificationJobStarted() {
        return getPreferences().getBoolean(LOCAL_NOTIFICATION_JOB_STARTED, false);
    }

    @Override
    public void setLocalNotificationCurrentType(LocalNotificationType type) {
        Logger.d("LocalNotificationManager", "Set Local notif type = " + type);
        getPreferences().edit()
            .putInt(LOCAL_NOTIFICATION_CURRENT_TYPE, type.ordinal())
            .apply();
    }

    @NonNull
    @Override
    public LocalNotificationType getLocalNotificationCurrentType() {
        // A missing key falls back to UNREGISTERED's ordinal.
        int ordinal = getPreferences().getInt(LOCAL_NOTIFICATION_CURRENT_TYPE, LocalNotificationType.UNREGISTERED.ordinal());
        return LocalNotificationType.values()[ordinal];
    }

    @Override
    public void setAppInBackground(boolean isInBackground) {
        getPreferences().edit().putBoolean(APP_IN_BACKGROUND, isInBackground).apply();
    }

    @Override
    public boolean isAppInBackground() {
        return getPreferences().getBoolean(APP_IN_BACKGROUND, false);
    }

    @Override
    public boolean isConfigUpdaterStarted() {
        return getPreferences().getBoolean(CONFIG_UPDATER_STARTED, false);
    }

    @Override
    public void setConfigUpdaterStarted(boolean isStarted) {
        getPreferences().edit().putBoolean(CONFIG_UPDATER_STARTED, isStarted).apply();
    }

    @Override
    public boolean isUserMadeLogout() {
        return getPreferences().getBoolean(USER_MADE_LOGOUT, false);
    }

    @Override
    public void setUserMadeLogout() {
        getPreferences().edit().putBoolean(USER_MADE_LOGOUT, true).apply();
    }

    @Override
    public void markLocationAsUkraine(boolean isUkraine) {
        // Stored in the general file, not per user.
        applyBooleanValue(LOCATION_UKRAINE, isUkraine);
    }

    @Override
    public boolean isUkraineLocation() {
        return getPreferences().getBoolean(LOCATION_UKRAINE, false);
    }

    /**
     * There are two split groups to determine if user should have VK registration button:
     * 0) No VK registration;
     * 1) Default behavior (VK registration button is present).
     * <p>
     * If VK registration option is not set, treat user as in split 1).
     * <p>
     * The split event is ready to be sent once VkRegistrationDisabled is set and vkSplitSent is not.
     * After the event is sent, vkSplitSent is set.
     */
    @Override
    public void setVkRegistrationDisabled(boolean vkRegistrationDisabled) {
        applyBooleanValue(PREFERENCE_VK_REGISTRATION_DISABLED, vkRegistrationDisabled);
    }

    @Override
    public boolean isVkRegistrationDisabled() {
        return getPreferences().getBoolean(PREFERENCE_VK_REGISTRATION_DISABLED, false);
    }

    @NonNull
    @Override
    public String getFormattedVkSplitValue() {
        // An unset flag reads as false, so an unset user gets VK_SPLIT_HAS_REG.
        return isVkRegistrationDisabled() ? VK_SPLIT_NO_REG : VK_SPLIT_HAS_REG;
    }

    private boolean hasVkSplitValue() {
        // Tests the key's presence, not its value, so a stored false still counts as a split
        // value.
        return getPreferences().contains(PREFERENCE_VK_REGISTRATION_DISABLED);
    }

    @Override
    public boolean shouldSendVkSplit() {
        return !getPreferences().getBoolean(PREFERENCE_VK_SPLIT_SENT, false)
            && hasVkSplitValue();
    }

    @Override
    public void markVkSplitAsSent() {
        applyBooleanValue(PREFERENCE_VK_SPLIT_SENT, true);
    }

    /**
     * Removes the split value and the sent flag so that app will behave as user from default split group.
     */
    @Override
    public void resetVkSplit() {
        // Two separate edits, each applied on its own.
        getPreferences().edit().remove(PREFERENCE_VK_REGISTRATION_DISABLED).apply();
        getPreferences().edit().remove(PREFERENCE_VK_SPLIT_SENT).apply();
    }

    @Override
    public void clearVkSplitValue() {
        getPreferences().edit().remove(PREFERENCE_VK_REGISTRATION_DISABLED).apply();
    }

    @Override
    @VisibleForTesting
    public long getAfmFrom() {
        // Returns 0 when unset, as does getAfmTo.
        return getPreferences().getLong(PREFERENCE_ADS_FREE_MODE_FROM, 0);
    }

    @Override
    @VisibleForTesting
    public long getAfmTo() {
        return getPreferences().getLong(PREFERENCE_ADS_FREE_MODE_TO, 0);
    }

    @Override
    public void setAfmFrom(long activeSince) {
        applyLongValue(PREFERENCE_ADS_FREE_MODE_FROM, activeSince);
    }

    @Override
    public void setAfmTo(long activeTo) {
        applyLongValue(PREFERENCE_ADS_FREE_MODE_TO, activeTo);
    }

    @Override
    public void clearAfmRewardInterval() {
        setAfmFrom(0);
        setAfmTo(0);
    }

    @Override
    public boolean isAdsFreeModeActive() {
        long now = timeDiff.getAdjustedTimestamp();
        return now >= getAfmFrom() && now <= getAfmTo();
    }

    @Override
    public boolean canShowDailyBonusToday() {
        long lastDailyBonusRewardedTimeMillis = getDailyBonusDialogLastRewardTimeMillis();
        return !DateTimeUtils.isSameDay(Calendar.getInstance().getTimeInMillis(), lastDailyBonusRewardedTimeMillis);
    }

    @Override
    public boolean isDailyBonusSession() {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        return loggedPrefs != null && loggedPrefs.getBoolean(PREFERENCE_DAILY_BONUS_SESSION, false);
    }

    @Override
    public void setDailyBonusSession(boolean running) {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        if (loggedPrefs != null) {
            loggedPrefs.edit().putBoolean(PREFERENCE_DAILY_BONUS_SESSION, running).apply();
        }
    }

    @Override
    public void setFacebookUserId(String facebookUserId) {
        getPreferences().edit().putString(FACEBOOK_USER_ID, facebookUserId).apply();
    }

    @Override
    public String getFacebookUserId() {
        return getPreferences().getString(FACEBOOK_USER_ID, "");
    }

    @Override
    public void resetFacebookUserId() {
        getPreferences().edit().putString(FACEBOOK_USER_ID, null).apply();
    }

    @Override
    public void setCurrentAdsConsent(GDPRManager.ConsentStatus consentStatus) {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        if (loggedPrefs != null) {
            Logger.d("AppLoginLogger", "Saved currentAdsConsent = " + consentStatus);
            loggedPrefs.edit()
                .putInt(CURRENT_ADS_CONSENT, consentStatus.ordinal())
                .apply();
        }
    }

    @Override
    public GDPRManager.ConsentStatus getCurrentAdsConsent() {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        GDPRManager.ConsentStatus individualPersonalizedConsentStatus = GDPRManager.ConsentStatus.NOT_SET;
        if (loggedPrefs != null) {
            individualPersonalizedConsentStatus = GDPRManager.ConsentStatus.values()[loggedPrefs.getInt(CURRENT_ADS_CONSENT, 0)];
        }
        return individualPersonalizedConsentStatus;
    }

    @Override
    public void setCurrentAdsConsentChanged(boolean hasChanged) {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        if (loggedPrefs != null) {
            loggedPrefs.edit()
                .putBoolean(CURRENT_ADS_CONSENT_CHANGED, hasChanged)
                .apply();
        }
    }

    @Override
    public boolean isCurrentAdsConsentChanged() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null && prefs.getBoolean(CURRENT_ADS_CONSENT_CHANGED, false);
    }

    @Override
    public int getShareMotivationTriggerAnswersCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        int shareMotivationTriggerAnswersCount = 0;
        if (prefs != null) {
            shareMotivationTriggerAnswersCount = prefs.getInt(SHARE_MOTIVATION_TRIGGER_ANSWERS_COUNT, 0);
        }
        return shareMotivationTriggerAnswersCount;
    }

    @Override
    public void incrementShareMotivationTriggerAnswersCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null && shouldShowShareMotivation()) {
            int currentValue = getShareMotivationTriggerAnswersCount();
            currentValue++;
            prefs.edit()
                .putInt(SHARE_MOTIVATION_TRIGGER_ANSWERS_COUNT, currentValue)
                .apply();
        }
    }

    @Override
    public void resetShareMotivationTriggerAnswersCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit()
                .remove(SHARE_MOTIVATION_TRIGGER_ANSWERS_COUNT)
                .apply();
        }
    }

    @Override
    public void setEmojiLoaded(boolean isEmojiLoaded) {
        getPreferences().edit().putBoolean(EMOJI_LOADED, isEmojiLoaded).apply();
    }

    @Override
    public boolean isEmojiLoaded() {
        return getPreferences().getBoolean(EMOJI_LOADED, false);
    }

    @Override
    public boolean shouldShowFollowUpDialog() {
        final long timestampForFollowUpDialog = getDismissTimeForFollowUpDialog();
        return DateTimeUtils.isOutOf24Hours(timestampForFollowUpDialog);
    }

    private long getDismissTimeForFollowUpDialog() {
        // -1 marks a dismissal that was never recorded.
        return getPreferencesForAuthenticatedUser() != null ? getPreferencesForAuthenticatedUser().
            getLong(PREFERENCE_NOT_NOW_SHOUTOUT_FOLLOW_UP_DIALOG, -1) : -1;
    }

    @Override
    public void setShoutoutFollowUpNotNowDate() {
        if (getEditorForAuthenticatedUser() != null) {
            getEditorForAuthenticatedUser().putLong(PREFERENCE_NOT_NOW_SHOUTOUT_FOLLOW_UP_DIALOG, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void setOpenFunnelTempPassword(String tempPassword) {
        if (getEditorForAuthenticatedUser() != null) {
            getEditorForAuthenticatedUser().putString(PREFERENCE_OPEN_FUNNEL_TEMP_PASSWORD, tempPassword).apply();
        }
    }

    @Override
    public String getOpenFunnelTempPassword() {
        return getPreferencesForAuthenticatedUser() != null ? getPreferencesForAuthenticatedUser()
            .getString(PREFERENCE_OPEN_FUNNEL_TEMP_PASSWORD, "") : "";
    }

    @Override
    public void setTrendingUsersCardWasShown(boolean wasShown) {
        // Stored in the general file, so it is shared by all users on the device.
        getPreferences().edit().putBoolean(TRENDING_USERS_CARD_WAS_SHOWN, wasShown).apply();
    }

    @Override
    public boolean isTrendingUsersCardWasShown() {
        return getPreferences().getBoolean(TRENDING_USERS_CARD_WAS_SHOWN, false);
    }

    @Override
    public long getCmpDialogShowTimestamp() {
        return getPreferences().getLong(PREFERENCE_CMP_DIALOG_SHOW_TIMESTAMP, 0);
    }

    @Override
    public void setCmpDialogShowTimestamp(long timestamp) {
        applyLongValue(PREFERENCE_CMP_DIALOG_SHOW_TIMESTAMP, timestamp);
    }

    @Override
    public long getDailyBonusDialogLastRewardTimeMillis() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(PREFERENCE_DAILY_BONUS_LAST_REWARD_TIME_MILLIS, 0) : 0;
    }

    @Override
    public void setDailyBonusDialogLastRewardTimeMillis(long timeMillis) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(PREFERENCE_DAILY_BONUS_LAST_REWARD_TIME_MILLIS, timeMillis).apply();
        }
    }

    @Override
    public boolean shouldUpdateSmartLockAvatar() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null && prefs.getBoolean(PREFERENCE_SHOULD_UPDATE_SMART_LOCK_AVATAR, false);
    }

    @Override
    public void setShouldUpdateSmartLockAvatar(boolean shouldUpdate) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(PREFERENCE_SHOULD_UPDATE_SMART_LOCK_AVATAR, shouldUpdate).apply();
        }
    }

    @Override
    public long getAnswerBackgroundTooltipShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(ANSWER_BACKGROUND_TOOLTIP_SHOW_TIME_MILLIS, 0) : 0;
    }

    @Override
    public void setAnswerBackgroundTooltipShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(ANSWER_BACKGROUND_TOOLTIP_SHOW_TIME_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void increaseAppLaunchCountAfterOpenFunnelLaunch() {
        int appOpenThreshold = 3;

        // App launches are counted only if open funnel is enabled
        if (AppConfiguration.instance().isOpenFunnelEnabled()) {
            SharedPreferences prefs = getPreferencesForAuthenticatedUser();
            if (prefs != null) {
                int appOpenCount = prefs.getInt(APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH, 0);
                // The pre-increment makes appOpenCountLabel the new count.
                int appOpenCountLabel = ++appOpenCount;

                if (appOpenCountLabel < appOpenThreshold) {
                    prefs.edit().putInt(APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH, appOpenCountLabel).apply();
                    // Sets a static field on AppUtils, which lasts for the process and is shared
                    // outside this class.
                    AppUtils.thirdAppOpenAfterOpenFunnelLaunch = Boolean.FALSE;
                } else {
                    AppUtils.thirdAppOpenAfterOpenFunnelLaunch = Boolean.TRUE;
                    // Resets the counter so the cycle starts again with the next launch.
                    prefs.edit().putInt(APP_OPEN_COUNT_AFTER_OPEN_FUNNEL_LAUNCH, 0).apply();
                    appOpenCountLabel = 0;
                }

                Logger.d("OpenFunnelLaunch", "launchCount = " + appOpenCountLabel + ", " +
                    "thirdAppOpenAfterOpenFunnelLaunch = " + AppUtils.thirdAppOpenAfterOpenFunnelLaunch);
            }
        }
    }

    @Override
    public boolean isInstallDeepLinkProcessed() {
        // Once set it stays true, since nothing here writes false.
        return getPreferences().getBoolean(INSTALL_DEEP_LINK_PROCESSED, false);
    }

    @Override
    public void setInstallDeepLinkProcessed() {
        getPreferences().edit().putBoolean(INSTALL_DEEP_LINK_PROCESSED, true).apply();
    }

    @Override
    public long getUnfinishedAnswerNotificationLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(UNFINISHED_ANSWER_NOTIFICATION_SHOW_TIME_MILLIS, 0) : 0;
    }

    @Override
    public void setUnfinishedAnswerNotificationLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(UNFINISHED_ANSWER_NOTIFICATION_SHOW_TIME_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void setUnfinishedAnswerJobRunning(boolean value) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(UNFINISHED_ANSWER_JOB_RUNNING, value).apply();
        }
    }

    @Override
    public boolean isUnfinishedAnswerJobRunning() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null && prefs.getBoolean(UNFINISHED_ANSWER_JOB_RUNNING, false);
    }

    @Override
    public void saveQuestionDraft(String question) {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putString(PREFERENCES_COMPOSER_ASK, question).apply();
        }
    }

    @Override
    public void clearQuestionDraft() {
        saveQuestionDraft("");
    }

    @Override
    public String getQuestionDraft() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getString(PREFERENCES_COMPOSER_ASK, "") : "";
    }

    @Override
    public void saveAnswerDraft(AnswerDraft answer) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putString(PREFERENCES_ASK + answer.getQuestionId(), new Gson().toJson(answer)).apply();
        }
    }

    @Override
    public void clearAnswerDraft(String questionId) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().remove(PREFERENCES_ASK + questionId).apply();
        }
    }

    @Override
    public AnswerDraft getAnswerDraft(String questionId) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            String answer = prefs.getString(PREFERENCES_ASK + questionId, "");
            if (!answer.isEmpty()) {
                try {
                    return new Gson().fromJson(answer, AnswerDraft.class);
                } catch (JsonSyntaxException exception) {
                    clearAnswerDraft(questionId);
                }
            }
        }
        return null;
    }

    @Override
    public void setFacebookSharingTimestamps(@NonNull Set<Long> fbSharingTimestamps) {
        final SharedPreferences.Editor editor = getEditorForAuthenticatedUser();
        if (editor != null) {
            Set<String> fbSharingMillisToSave = new TreeSet<>();
            for (Long millis : fbSharingTimestamps) {
                fbSharingMillisToSave.add(millis.toString());
            }
            editor.putStringSet(FACEBOOK_SHARING_TIMESTAMPS, fbSharingMillisToSave).commit();
        }
    }

    @Override
    public Set<Long> getFacebookSharingMillis() {
        final Set<String> fbSharingTimestamps = getFacebookSharingTimestamps();
        final Set<Long> fbSharingMillis = new TreeSet<>();
        for (String stringTimestamp : fbSharingTimestamps) {
            fbSharingMillis.add(Long.parseLong(stringTimestamp));
        }
        return fbSharingMillis;
    }

    @NonNull
    private Set<String> getFacebookSharingTimestamps() {
        SharedPreferences loggedPrefs = getPreferencesForAuthenticatedUser();
        return loggedPrefs != null
            ? loggedPrefs.getStringSet(FACEBOOK_SHARING_TIMESTAMPS, new TreeSet<>())
            : new TreeSet<>();
    }

    @NonNull
    @Override
    public String getCMPConsentString() {
        return defaultPreferences.getString(IAB_CMP_STRING, "");
    }

    @Override
    public void incrementProfileVisitCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            int newVisitCount = getQuickReplyPopupDisplayCount();
            newVisitCount++;
            Logger.d("QuickRepliesLog", "Saving profiles visit count: " + newVisitCount);
            prefs.edit()
                .putInt(PROFILE_VISIT_COUNT, newVisitCount)
                .apply();
        }
    }

    @Override
    public int getQuickReplyPopupDisplayCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        int quickReplyPopupDisplayCount = 0;
        if (prefs != null) {
            quickReplyPopupDisplayCount = prefs.getInt(PROFILE_VISIT_COUNT, 0);
        }
        return quickReplyPopupDisplayCount;
    }

    @Override
    public void saveQuickReplyPopupShownUserId(@NotNull String userId) {
        Logger.d("QuickRepliesLog", "Saving userId: " + userId);

        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            // Copy the stored set, the instance returned by SharedPreferences must not be modified
            Set<String> usersIds = new TreeSet<>(prefs.getStringSet(QUICK_REPLY_DISPLAY_USER_IDS, new TreeSet<>()));
            usersIds.add(userId);
            prefs.edit()
                .putStringSet(QUICK_REPLY_DISPLAY_USER_IDS, usersIds)
                .apply();
            Logger.d("QuickRepliesLog", "Saved userIds set: " + Arrays.toString(usersIds.toArray()));
        }
    }

    @Override
    public boolean wasQuickReplyPopupShownTo(@NotNull String userId) {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        boolean wasShown = false;
        if (prefs != null) {
            Set<String> usersIds = prefs.getStringSet(QUICK_REPLY_DISPLAY_USER_IDS, new TreeSet<>());
            wasShown = usersIds.contains(userId);
        }
        Logger.d("QuickRepliesLog", "wasQuickReplyPopupShownTo: " + userId + " = " + wasShown);
        return wasShown;
    }

    @Override
    public long getConnectSocialsLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(CONNECT_SOCIALS_SHOW_TIME_MILLIS, 0) : 0;
    }

    @Override
    public void setPushesOptInPromptLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(PREFERENCE_PUSHES_OPT_IN_PROMPT_SHOW_TIME_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public long getPushesOptInPromptLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(PREFERENCE_PUSHES_OPT_IN_PROMPT_SHOW_TIME_MILLIS, 0) : 0;
    }

    @Override
    public void setPushNotificationsStatusTrackingTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(PUSH_NOTIFICATIONS_STATUS_TRACKING_TIME_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public long getPushNotificationsStatusTrackingTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(PUSH_NOTIFICATIONS_STATUS_TRACKING_TIME_MILLIS, 0) : 0;
    }

    @Override
    public void setConnectSocialsLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(CONNECT_SOCIALS_SHOW_TIME_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public boolean shouldShowConnectSocialsPromo() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        boolean consignmentStatus = false;
        if (prefs != null) {
            consignmentStatus = prefs.getBoolean(CONNECT_SOCIALS_SHOULD_SHOW_PROMO, false);
        }
        return consignmentStatus;
    }

    private long getInstagramShareStoriesLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null ? prefs.getLong(INSTAGRAM_SHARE_STORIES_SHOW_TIME_MILLIS, 0) : 0;
    }

    private boolean isInstagramShareStoriesWasShown() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        boolean instagramShareStoriesWasShown = false;

        if (prefs != null) {
            instagramShareStoriesWasShown = prefs.getBoolean(INSTAGRAM_SHARE_STORIES_WAS_SHOWN, false);
        }
        return instagramShareStoriesWasShown;
    }

    @Override
    public void setInstagramShareStoriesPromoWasShown(boolean wasShown) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(INSTAGRAM_SHARE_STORIES_WAS_SHOWN, wasShown).apply();
        }
    }

    @Override
    public void setInstagramShareStoriesLastShowTime() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(INSTAGRAM_SHARE_STORIES_SHOW_TIME_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public boolean shouldShowInstagramShareStoriesPromo() {
        long currentTimeMillis = System.currentTimeMillis();
        // A show that was never recorded reads as 0, so the difference is the whole current time.
        long lastShowTimeMillis = getInstagramShareStoriesLastShowTime();
        long differenceMillis = currentTimeMillis - lastShowTimeMillis;
        long showDelayMillis = AppConfiguration.instance().getInstagramShareStoriesRepeatShowDelayMillis();
        return !isInstagramShareStoriesWasShown() && differenceMillis > showDelayMillis;
    }

    @Override
    public void setShouldShowConnectSocialsPromo(boolean shouldShow) {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(CONNECT_SOCIALS_SHOULD_SHOW_PROMO, shouldShow).apply();
        }
    }

    @Override
    public void setSessionStartMillis() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putLong(SESSION_START_MILLIS, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public long getSessionStartMillis() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        long sessionStartTime = 0;

        if (prefs != null) {
            sessionStartTime = prefs.getLong(SESSION_START_MILLIS, 0);
        }
        return sessionStartTime;
    }

    @Override
    public void clearSessionData() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().remove(SESSION_START_MILLIS).apply();
        }
    }

    @Override
    public void setLastInAppReviewTriggerMillis() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit()
                .putLong(LAST_INAPP_REVIEW_TRIGGER_MILLIS, System.currentTimeMillis())
                .apply();
        }
    }

    @Override
    public long getLastInAppReviewTriggerMillis() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        long reviewTrigerTimeMillis = 0;

        if (prefs != null) {
            reviewTrigerTimeMillis = prefs.getLong(LAST_INAPP_REVIEW_TRIGGER_MILLIS, 0);
        }
        return reviewTrigerTimeMillis;
    }

    @Override
    public void setShouldShowShoutoutOnboarding(boolean shouldShowOnboarding) {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit()
                .putBoolean(PREFERENCE_SHOW_SHOUTOUT_ONBOARDING, shouldShowOnboarding)
                .apply();
        }
    }

    @Override
    public boolean shouldShowShoutoutOnboarding() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        // False without a per-user file or before the flag is set.
        return prefs != null
            ? prefs.getBoolean(PREFERENCE_SHOW_SHOUTOUT_ONBOARDING, false)
            : false;
    }


    @Override
    public void setAnonymityStateInPrivateChat(@NotNull String uid, boolean isAnonymous) {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            final String anonymityStateInPrivateChatKey = ANONYMITY_STATE_IN_PRIVATE_CHAT + uid;
            prefs.edit()
                .putBoolean(anonymityStateInPrivateChatKey, isAnonymous)
                .apply();
        }
    }

    @Override
    public boolean getAnonymityStateInPrivateChat(@NotNull String uid) {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        // The key is built before the null check, which costs nothing when no user file is open.
        final String anonymityStateInPrivateChatKey = ANONYMITY_STATE_IN_PRIVATE_CHAT + uid;
        // False without a per-user file or before a value is stored.
        return prefs != null && prefs.getBoolean(anonymityStateInPrivateChatKey, false);
    }

    @Override
    public boolean isTwitterAutoShareInitialized() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        // False without a per-user file, as with isTwitterAutoShareAllowed.
        return prefs != null && prefs.getBoolean(TWITTER_AUTO_SHARE_INITIALIZED, false);
    }

    @Override
    public void setTwitterAutoShareInitialized(boolean isTwitterAutoShareInitialized) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(TWITTER_AUTO_SHARE_INITIALIZED, isTwitterAutoShareInitialized).apply();
        }
    }

    @Override
    public void setTwitterAutoShareAllowed(boolean isTwitterAutoShareAllowed) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(TWITTER_AUTO_SHARE_ALLOWED, isTwitterAutoShareAllowed).apply();
        }
    }

    @Override
    public boolean isTwitterAutoShareAllowed() {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null && prefs.getBoolean(TWITTER_AUTO_SHARE_ALLOWED, false);
    }

    @Override
    public int getAutoShareTriggerAnswersCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        int shareMotivationTriggerAnswersCount = 0;
        if (prefs != null) {
            shareMotivationTriggerAnswersCount = prefs.getInt(AUTO_SHARE_TRIGGER_ANSWERS_COUNT, 0);
        }
        return shareMotivationTriggerAnswersCount;
    }

    @Override
    public void incrementAutoShareTriggerAnswersCount() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            int currentValue = getAutoShareTriggerAnswersCount();
            currentValue++;
            Logger.d("AutoShareLog", "Prefs: current value = " + currentValue);
            prefs.edit()
                .putInt(AUTO_SHARE_TRIGGER_ANSWERS_COUNT, currentValue)
                .apply();
        }
    }

    @Override
    public void resetAutoShareTriggerAnswersCount() {
        Logger.d("AutoShareLog", "Prefs: Answers count reset");
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit()
                .remove(AUTO_SHARE_TRIGGER_ANSWERS_COUNT)
                .apply();
        }
    }

    @Override
    public boolean isIncompleteShortRegistrationSession() {
        final SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        return prefs != null && prefs.getBoolean(PREFERENCE_INCOMPLETE_SHORT_REGISTRATION_SESSION, false);
    }

    @Override
    public void setIncompleteShortRegistrationSession(boolean value) {
        SharedPreferences prefs = getPreferencesForAuthenticatedUser();
        if (prefs != null) {
            prefs.edit().putBoolean(PREFERENCE_INCOMPLETE_SHORT_REGISTRATION_SESSION, value).apply();
        }
    }

    @Override
    public void setUserHasSeenOnBoarding() {
        // Uses a literal key in the general file that has no matching getter here.
        applyBooleanValue("userHasSeenOnBoarding", true);
    }

    @Override
    public void setUserHasSeenOnBoardingQuestions() {
        applyBooleanValue("userHasSeenOnBoardingQuestions", true);
    }

    @Override
    public void setHashtagAnnouncementPopupSeen(boolean seen) {
        applyBooleanValue("profileHashtagAnnouncementDialog", seen);
    }

    @Override
    public String getNotificationToken() {
        final SharedPreferences preferences = getPreferences();
        if (isVersionChanged()) {
            // Both tokens share the saved version, so both are cleared together.
            setPublishedNotificationToken(null);
            setNotificationToken(null);
        }

        // A literal key, separate from PREFERENCE_CURRENT_NOTIFICATION_TOKEN. Returns null when
        // unset.
        return preferences.getString("registrationId", null);
    }

    @Override
    public void setNotificationToken(String token) {
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("registrationId", token);
        editor.putInt(PREFERENCE_APPLICATION_VERSION, applicationVersion);
        editor.apply();
    }

    // Members of the older AppPreferences that the old classes use.

    /**
     * The app's preferences (Koin's LocalStorage), for old classes that ask for them statically.
     */
    public static AppPreferences instance() {
        // The cast needs Koin's LocalStorage binding to be an AppPreferences, otherwise it throws
        // ClassCastException.
        return (AppPreferences) KoinJavaComponent.get(LocalStorage.class);
    }

    /**
     * The location that the GPS tracking last found, or null when it found none.
     */
    public Location getLastGpsLocation() {
        // The stored value has the form "latitude,longitude".
        final String latLng = getPreferences().getString("gpsLocation", null);
        if (latLng == null) {
            return null;
        }
        // "52.5,13.4" splits into ["52.5", "13.4"]. The first part becomes the latitude and the
        // second the longitude.
        final String[] parts = latLng.split(",");
        // The returned location has only latitude and longitude set, tagged with the GPS provider.
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        return location;
    }

    public void setCurrentGpsLocation(Location location) {
        // A null location stores null, which removes the key, so getLastGpsLocation then returns
        // null.
        applyStringValue("gpsLocation", location == null ? null : location.getLatitude() + "," + location.getLongitude());
    }

    /**
     * The location permission's explaining dialog is offered once, and never after the system's
     * request was granted or answered with never ask again.
     */
    public boolean needShowGpsPermissionDialog() {
        return !getPreferences().getBoolean("gpsPermissionDialogShown", false)
                && !getPreferences().getBoolean("gpsPermissionNeverAskAgain", false);
    }

    public void updateGpsPermissionDialogState() {
        // Once set, needShowGpsPermissionDialog returns false.
        applyBooleanValue("gpsPermissionDialogShown", true);
    }

    public void setGpsPermissionNeverAskAgain() {
        // This flag blocks the dialog as well, even if the dialog was never shown.
        applyBooleanValue("gpsPermissionNeverAskAgain", true);
    }

    public GpsPermissionHelper.GpsPermissionStatus getSavedGpsStatus() {
        // Reads "" when no status was saved, and passes it to findByValue.
        return GpsPermissionHelper.GpsPermissionStatus.findByValue(getPreferences().getString("gpsPermissionStatus", ""));
    }

    public void saveCurrentGpsStatus(GpsPermissionHelper.GpsPermissionStatus status) {
        // Stores the status's string value, which getSavedGpsStatus maps back through findByValue.
        applyStringValue("gpsPermissionStatus", status.getValue());
    }

    @Override
    public int getPreferredApplicationThemeId() {
        // Falls back to ThemeUtils.THEME_ID_RED when no theme was chosen.
        return getPreferences().getInt(PREFERENCE_PREFERRED_APPLICATION_THEME_ID, ThemeUtils.THEME_ID_RED);
    }

    @Override
    public void setPreferredApplicationThemeId(int themeId) {
        applyIntValue(PREFERENCE_PREFERRED_APPLICATION_THEME_ID, themeId);
    }

    @Override
    public boolean getHashtagsOnboardingCompleted() {
        return getPreferences().getBoolean(PREFERENCE_HASHTAGS_ONBOARDING_COMPLETED, false);
    }

    @Override
    public void setHashtagsOnboardingCompleted(boolean completed) {
        applyBooleanValue(PREFERENCE_HASHTAGS_ONBOARDING_COMPLETED, completed);
    }

    @Override
    public long getNewestPostTimeStamp() {
        // 0 when no timestamp was stored.
        return getPreferences().getLong(PREFERENCE_NEWEST_POST_TIMESTAMP, 0L);
    }

    @Override
    public void setNewestPostTimeStamp(long timeStamp) {
        applyLongValue(PREFERENCE_NEWEST_POST_TIMESTAMP, timeStamp);
    }

    @Override
    public long getLastFetchNewPostTime() {
        return getPreferences().getLong(PREFERENCE_LAST_FETCH_NEW_POST_TIME, 0L);
    }

    @Override
    public void updateLastFetchNewPostTime() {
        // Stamps the current time.
        applyLongValue(PREFERENCE_LAST_FETCH_NEW_POST_TIME, System.currentTimeMillis());
    }

    @Override
    public void setLastDiscoveryRead(String itemId) {
        applyStringValue(PREFERENCE_LAST_DISCOVERY_READ, itemId);
        applyLongValue(PREFERENCE_LAST_DISCOVERY_READ_TIME, System.currentTimeMillis());
    }

    @Override
    public boolean isDiscoveryItemSeen(String itemId) {
        // Compares with the last read id. itemId must not be null, since equals is called on it.
        return itemId.equals(getPreferences().getString(PREFERENCE_LAST_DISCOVERY_READ, ""));
    }

    @Override
    public boolean isDiscoveryNotifierTimedOut() {
        // If the tab was read at 10:00, the check is false at 10:59 and true at 11:30, since 90
        // min is more than 60. An unset time reads as 0, so it counts as timed out.
        return System.currentTimeMillis() - getPreferences().getLong(PREFERENCE_LAST_DISCOVERY_READ_TIME, 0L) > TAB_NOTIFIER_TIMEOUT_MILLIS;
    }

    @Override
    public String getDiscoveryFeedCountryCode() {
        // Uses the same stored value as getUserCountryCode.
        return getUserCountryCode();
    }

    @Override
    public void setLastVersusRead(String itemId) {
        // Written in the same pattern as setLastDiscoveryRead, under the versus keys.
        applyStringValue(PREFERENCE_LAST_VERSUS_READ, itemId);
        applyLongValue(PREFERENCE_LAST_VERSUS_READ_TIME, System.currentTimeMillis());
    }

    @Override
    public boolean isVersusItemSeen(String itemId) {
        // itemId must not be null, since equals is called on it.
        return itemId.equals(getPreferences().getString(PREFERENCE_LAST_VERSUS_READ, ""));
    }

    @Override
    public boolean isVersusNotifierTimedOut() {
        // Uses the same one-hour rule as isDiscoveryNotifierTimedOut, with the versus read time.
        return System.currentTimeMillis() - getPreferences().getLong(PREFERENCE_LAST_VERSUS_READ_TIME, 0L) > TAB_NOTIFIER_TIMEOUT_MILLIS;
    }

    // The GPS tracking looper's state (GpsLocationManager).

    public boolean isGpsLocationLooperWork() {
        // False when the state was never written.
        return getPreferences().getBoolean("gpsLocationLooperWork", false);
    }

    public void setGpsLocationLooperWork(boolean isWorking) {
        // Stored in the general file, so it outlives the process.
        applyBooleanValue("gpsLocationLooperWork", isWorking);
    }

    /**
     * True once a stop was recorded; a looper state never written counts as not stopped.
     */
    public boolean isGpsLocationLooperCorrectlyStopped() {
        // A missing key gives false, so only a state written as false counts as stopped.
        return getPreferences().contains("gpsLocationLooperWork") && !isGpsLocationLooperWork();
    }

    /**
     * Whether the configured tracking intervals differ from those the looper was started with.
     */
    public boolean isGpsConfigurationChanged() {
        // Any difference from the saved string counts as a change. A string never saved is "", so
        // it always counts as changed.
        return !getGpsLocationIntervalConfiguration().equals(getPreferences().getString("gpsLocationIntervalConfiguration", ""));
    }

    public void updateGpsLocationIntervalConfiguration() {
        // Saves the current configuration string, so isGpsConfigurationChanged returns false until
        // the configuration changes.
        applyStringValue("gpsLocationIntervalConfiguration", getGpsLocationIntervalConfiguration());
    }

    private String getGpsLocationIntervalConfiguration() {
        final AppConfiguration configuration = AppConfiguration.instance();
        // Joins start and window with a comma. A start of 60000 and a window of 30000 give
        // "60000,30000".
        return configuration.getGpsLocationRefreshingIntervalStart() + "," + configuration.getGpsLocationRefreshingIntervalWindow();
    }
}
